package com.ralleria.flux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.ralleria.SignIn;
import com.ralleria.api.interceptor.ClientInfoProvider;
import com.ralleria.api.interceptor.RushHeaderInterceptor;
import com.ralleria.api.login.ILoginApi;
import com.ralleria.api.login.LoginApiExecutor;
import com.ralleria.api.login.http.entity.DomainResponse;
import com.ralleria.api.login.http.entity.EmailUser;
import com.ralleria.api.login.http.entity.GetConnectorInfoResponse;
import com.ralleria.api.login.http.entity.HttpErrorResponse;
import com.ralleria.api.login.http.entity.LoginResponse;
import com.ralleria.api.login.http.entity.ResetPwdResponse;
import com.ralleria.instrumentation.preference.RushPreference;
import com.ralleria.shadows.ShadowRxPlatformDependent;
import com.ralleria.utils.ServerUtil;
import com.weldera.rush.core.XMailAccountType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Drives the app's LoginApiExecutor, built as ApiExecutorModule and InterceptorModule build it,
 * against the stand-in server over HTTPS. It sits in the flux package to hand the executor a
 * Dispatcher directly: Flux.launch logs through RLog, which needs the context RalleRia.onCreate
 * sets, and that would start the whole runtime. RxJava's schedulers need the shadow named below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowRxPlatformDependent.class,
        instrumentedPackages = "rx.internal.util")
public class LoginApiExecutorTest {

    private final List<Action> actions = new ArrayList<>();
    @Rule
    public final ExternalResource standIn = SignIn.standIn();
    private ClientInfoProvider clientInfoProvider;
    private ILoginApi loginApi;

    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // A chosen server type, so none is detected (detection reads RalleRia's resources).
        application.getSharedPreferences("com.ralleria.instrumentation.preference", Context.MODE_PRIVATE)
                .edit().putInt("server_type", ServerUtil.OVERSEAS_SERVER).commit();
        clientInfoProvider = new ClientInfoProvider(new RushPreference(application));
        LoginApiExecutor executor = new LoginApiExecutor(new RushHeaderInterceptor(clientInfoProvider));
        Dispatcher dispatcher = new Dispatcher();
        // setDispatcher is package-private in ActionCreator, so it is reached through that type.
        ((ActionCreator) executor).setDispatcher(dispatcher);
        dispatcher.register(actions::add);
        loginApi = executor.getApi();
    }

    @Test
    public void signUpLogInResetAndLookUpDomain() throws Exception {
        // Sign up: the mail user is added with its password.
        int from = actions.size();
        loginApi.addEmailUser(new EmailUser("ada@example.org", 2, "s3cret", "ada@example.org", null));
        LoginResponse signUp = awaitResult("add_email_user", from).getData("result");
        assertFalse(signUp.isRegister);
        assertNotNull(signUp.accessToken);

        from = actions.size();
        loginApi.login("ada@example.org", "s3cret");
        LoginResponse login = awaitResult("http_login", from).getData("result");
        assertEquals(signUp.rushId, login.rushId);
        assertTrue(login.isRegister);

        from = actions.size();
        loginApi.login("ada@example.org", "wrong");
        Action refused = awaitResult("http_login", from);
        assertEquals(2, refused.getState());
        assertEquals("E1020", parseError(refused).code);

        from = actions.size();
        loginApi.resetPassword("nobody@example.org");
        Action unknownReset = awaitResult("reset_password", from);
        assertEquals(2, unknownReset.getState());
        assertEquals("E1012", parseError(unknownReset).code);

        from = actions.size();
        loginApi.resetPassword("ada@example.org");
        ResetPwdResponse reset = awaitResult("reset_password", from).getData("result");
        assertEquals("ada@example.org", reset.email);

        from = actions.size();
        loginApi.queryDomain("grace@mail.example.net", "pw", XMailAccountType.ACCOUNT_NONE);
        DomainResponse domain = awaitResult("query_domain", from).getData("result");
        assertEquals("mail.example.net", domain.domain);
        assertEquals("imap.mail.example.net", domain.imapAddress);
        assertEquals(993, domain.imapPort);
        assertEquals("smtp.mail.example.net", domain.smtpAddress);
        assertEquals(2, domain.type);

        // The connector info needs the credentials AccountStore sets after a login.
        clientInfoProvider.setRushId(String.valueOf(login.rushId));
        clientInfoProvider.setAccessId(login.accessId);
        clientInfoProvider.setAuthToken(login.accessToken);
        from = actions.size();
        loginApi.getConnectorInfo();
        Action connectorInfo = awaitResult("get_connector_info", from);
        assertEquals(1, connectorInfo.getState());
        assertNotNull(connectorInfo.<GetConnectorInfoResponse>getData("result").connectors);
    }

    /**
     * Runs the main looper until an action of the type succeeds (state 1) or fails with an HTTP
     * error (state 2), and returns it; fails on any other error or after 20 seconds.
     */
    private Action awaitResult(String type, int from) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = from; i < actions.size(); i++) {
                Action action = actions.get(i);
                if (action.type.equals(type) && (action.getState() == 1 || action.getState() == 2)) {
                    if (action.getState() == 1 || action.getData("error") instanceof HttpException) {
                        return action;
                    }
                    throw new AssertionError(type + " failed", action.<Throwable>getData("error"));
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no result for " + type);
    }

    /**
     * Parses the error body as AccountStore does.
     */
    private static HttpErrorResponse parseError(Action action) {
        HttpException error = action.getData("error");
        return new Gson().fromJson(error.response().errorBody().charStream(), HttpErrorResponse.class);
    }
}
