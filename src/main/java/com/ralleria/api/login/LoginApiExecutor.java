/*
 * Turns each ILoginApi call into one Retrofit request plus an action describing it, and hands both
 * to subscribe from RxApiExecutor. The constructor builds two OkHttp clients: one that carries the
 * passed interceptor for the login server, and one shared by both Gmail services. createApi goes
 * through createLoginApi, so a subclass can replace the whole ILoginApi by overriding that one
 * method. The request parameters also ride in each action's extra pairs, such as the email and
 * password of a login.
 */
package com.ralleria.api.login;

import com.ralleria.api.login.http.GmailApiService;
import com.ralleria.api.login.http.GmailAuthService;
import com.ralleria.api.login.http.LoginService;
import com.ralleria.api.login.http.entity.EmailUser;
import com.ralleria.api.login.http.entity.GmailTokenRequest;
import com.ralleria.api.login.http.entity.LoginUser;
import com.ralleria.flux.api.RxApiExecutor;
import com.weldera.rush.core.XMailAccountType;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds three Retrofit services: the Rush login server, and Gmail's token and user-info
 * endpoints. Each call posts an action whose type AccountStore switches on.
 */
public class LoginApiExecutor extends RxApiExecutor<ILoginApi> {

    /**
     * Set once in the constructor and used only by the ILoginApi that createLoginApi builds; the
     * two Gmail services share one OkHttp client.
     */
    private final LoginService loginService;
    private final GmailAuthService gmailAuthService;
    private final GmailApiService gmailApiService;

    @Override
    protected ILoginApi createApi() {
        return createLoginApi();
    }

    /**
     * Only the login server's client gets the Rush interceptor, so the Rush credentials are never
     * sent to Gmail.
     */
    public LoginApiExecutor(Interceptor interceptor) {
        // Added after the passed interceptor, so on the login client it sees each request with the
        // headers that interceptor set; at Level.NONE it writes nothing.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        loginService = new Retrofit.Builder()
                .baseUrl("https://api.example")
                .client(new OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .addInterceptor(loggingInterceptor)
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(15, TimeUnit.SECONDS)
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(LoginService.class);

        // One client for both Gmail services, so they share its connection pool; it has the
        // logging interceptor and the same 15-second timeouts, but not the passed interceptor.
        OkHttpClient gmailClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        // The Gmail services use relative paths, so these base URLs end with a slash.
        gmailAuthService = new Retrofit.Builder()
                .baseUrl("https://accounts.google.com/o/oauth2/")
                .client(gmailClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(GmailAuthService.class);
        gmailApiService = new Retrofit.Builder()
                .baseUrl("https://www.googleapis.com/oauth2/")
                .client(gmailClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(GmailApiService.class);
    }

    /**
     * Reached through createApi. Each method builds its action first, then hands it with the
     * service's Observable to subscribe; a Retrofit Observable sends nothing until it is
     * subscribed to.
     */
    protected ILoginApi createLoginApi() {
        return new ILoginApi() {
            @Override
            public void login(String email, String password) {
                // The email is the action key, so a second login for it while one runs is dropped.
                subscribe(createAction("http_login", email, "email", email, "password", password),
                        loginService.login(new LoginUser(email, password)));
            }

            @Override
            public void addEmailUser(EmailUser emailUser) {
                // Keyed by the user's email, as login is, with the whole EmailUser carried under
                // email_user.
                subscribe(createAction("add_email_user", emailUser.email, "email_user", emailUser),
                        loginService.addEmailUser(emailUser));
            }

            @Override
            public void queryDomain(String email, String password, XMailAccountType type) {
                // The domain is what follows the '@'; the account type goes as its ordinal.
                String domain = email.substring(email.indexOf('@') + 1);
                subscribe(createAction("query_domain", email, "email", email, "password", password,
                        "type", type),
                        loginService.getMailServerInfo(domain, type.ordinal()));
            }

            @Override
            public void resetPassword(String email) {
                subscribe(createAction("reset_password", email, "email", email),
                        loginService.resetPassword(email));
            }

            @Override
            public void getConnectorInfo() {
                // Passes null where the other calls pass a key, as both Gmail calls do.
                subscribe(createAction("get_connector_info", null), loginService.getConnectorInfo());
            }

            @Override
            public void getGmailToken(GmailTokenRequest request) {
                // The six request fields go positionally, so their order here must match the
                // parameters of requestToken.
                subscribe(createAction("get_gmail_token", null),
                        gmailAuthService.requestToken(request.code, request.clientId, request.scope,
                                request.grantType, request.redirectUri, request.clientSecret));
            }

            @Override
            public void getGmailUserInfo(String alt, String accessToken) {
                // alt and accessToken pass to getUserInfo unchanged, through the Gmail client
                // without the Rush headers.
                subscribe(createAction("get_gmail_userinfo", null),
                        gmailApiService.getUserInfo(alt, accessToken));
            }
        };
    }
}
