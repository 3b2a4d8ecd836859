/*
 * Tracks the app's login, sign-up, logout, mail-account, Gmail binding and password-reset progress
 * as a store. onAction receives typed actions in one of four states and turns them into observable
 * loading flags, error strings, account lists and a login state. Handlers call loginApi,
 * mailManager and appApi and keep intermediate data in plain fields such as loginEmail,
 * loginResponse, emailUser and mailProvider, so each handler relies on the fields that an earlier
 * handler filled in. Password login reads fields in the order http_login, get_connector_info,
 * tcp_login. Adding an email goes through query_domain or the Gmail token steps, then
 * add_email_user, get_connector_info, tcp_login and mail_add_mail_account. HTTP error bodies are
 * parsed off the main thread, and two error codes trigger one retry against the other stored
 * server type.
 */
package com.ralleria.account;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.ralleria.api.core.IAppApi;
import com.ralleria.api.interceptor.ClientInfoProvider;
import com.ralleria.api.login.ILoginApi;
import com.ralleria.api.login.http.entity.DomainResponse;
import com.ralleria.api.login.http.entity.EmailUser;
import com.ralleria.api.login.http.entity.GetConnectorInfoResponse;
import com.ralleria.api.login.http.entity.GmailTokenResponse;
import com.ralleria.api.login.http.entity.GmailUserInfoResponse;
import com.ralleria.api.login.http.entity.HttpErrorResponse;
import com.ralleria.api.login.http.entity.LoginResponse;
import com.ralleria.api.login.http.entity.ResetPwdResponse;
import com.ralleria.api.login.http.entity.ServerInfo;
import com.ralleria.application.RushStore;
import com.ralleria.cache.list.ObservableArrayList;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.flux.Action;
import com.ralleria.injections.user.store.StoreGraph;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.log.flurry.FlurryLogger;
import com.ralleria.model.LoadingState;
import com.ralleria.utils.ErrorCodeToToastUtil;
import com.ralleria.utils.NetworkUtil;
import com.ralleria.utils.ServerUtil;
import com.ralleria.utils.SystemUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XMailAccountType;
import com.weldera.rush.core.XMailProvider;
import com.weldera.rush.core.XMailType;
import com.weldera.rush.core.XRushClientInfo;
import com.weldera.rush.core.XRushServerAddress;
import com.weldera.rush.core.XRushServerCarrier;
import com.weldera.rush.core.XRushServerZone;
import com.weldera.rush.core.XServerResponse;
import com.weldera.rush.core.XSignUpStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps the writable StoreFields and lists private and hands out observables through getters, so
 * only onAction and its helpers change the published state.
 */
public class AccountStore extends RushStore {

    /**
     * Starts as Unknown, and onStoreStart always replaces it.
     */
    public enum LoginState {
        Unknown,
        EmailLogin,
        RushLogin,
        Logout;

        /**
         * Only EmailLogin and RushLogin count as logged in. Unknown counts as logged out, so a
         * handler that checks this before onStoreStart runs takes its logged-out branch.
         */
        public static boolean isLogin(LoginState loginState) {
            return loginState == EmailLogin || loginState == RushLogin;
        }

        public static boolean isRushUser(LoginState loginState) {
            return loginState == RushLogin;
        }
    }

    /**
     * The constructor does not set these collaborators, but onStoreStart and onAction call appApi,
     * preference, mailManager and the others directly, so they must be non-null before the store
     * starts.
     */
    IAppApi appApi;
    ILoginApi loginApi;
    IMailManager mailManager;
    IContactManager contactManager;
    IPreferenceManager preferenceManager;
    Preference preference;
    /**
     * Used only by parseErrorBody to read HTTP error bodies as HttpErrorResponse.
     */
    private final Gson gson = new Gson();
    private ClientInfoProvider clientInfoProvider;

    private final StoreField<LoginState> loginState;
    private final StoreField<LoadingState> loginLoading;
    private final StoreField<String> loginError;

    /**
     * Replaced wholesale on each mail_bind_exist_email_account action, so an empty action list
     * clears it.
     */
    private final ObservableArrayList<String> notBindEmails = new ObservableArrayList<>();
    /**
     * Changed only by the mail_get_mail_accounts handler, which publishes the accounts sorted with
     * the primary account first.
     */
    private final ObservableArrayList<XMailAccount> mailAccounts = new ObservableArrayList<>();

    private final StoreField<LoadingState> addAccountLoading;
    private final StoreField<String> addAccountError;
    /**
     * Holds the whole response of the last failed mail_add_mail_account, while addAccountError
     * gets only its message.
     */
    private final StoreField<XServerResponse> serverResponse;

    private final StoreField<LoadingState> updateAccountLoading;
    private final StoreField<LoadingState> deleteAccountLoading;

    private final StoreField<XSignUpStatus> signUpStatus;
    private final StoreField<LoadingState> signUpLoading;

    private final StoreField<LoadingState> logoutLoading;
    private final StoreField<String> logoutError;

    private final StoreField<LoadingState> bindLoading;
    /**
     * The set gives quick membership checks and blocks duplicates, and authFailedAccounts holds
     * the matching account objects for observers. Both are added to together and removed from
     * together, so each email appears at most once in each.
     */
    private final Set<String> authFailedEmails = new HashSet<>();
    private final ObservableArrayList<XMailAccount> authFailedAccounts = new ObservableArrayList<>();

    private final StoreField<String> resetPwdError;
    private final StoreField<LoadingState> resetPwdLoading;
    private final StoreField<ResetPwdResponse> resetPwdResponse;
    private final StoreField<HttpErrorResponse> httpError;

    /**
     * newMailEmails lists accounts found by a preference update that were not cached yet.
     * deletedMailEmails lists cached accounts left over after a login that switched server type.
     */
    private final ObservableArrayList<String> newMailEmails = new ObservableArrayList<>();
    private final ObservableArrayList<String> deletedMailEmails = new ObservableArrayList<>();

    /**
     * Set when http_login, query_domain or mail_add_mail_account starts and read by their later
     * handlers and by get_connector_info. A newer start overwrites it, so overlapping flows share
     * one value.
     */
    private String loginEmail;
    /**
     * Kept so that handleErrorResponse can repeat the login after a server switch. Domain accounts
     * added while logged in also use it as their access token.
     */
    private String loginPassword;
    /**
     * Recorded when mail_refresh_token starts so that its success handler knows which auth-failed
     * entry to clear.
     */
    private String refreshEmail;
    private String resetPwdEmail;
    /**
     * The password-login result. get_connector_info and the deferred path in
     * mail_delete_mail_account read it while loginLoading is LOADING.
     */
    private LoginResponse loginResponse;
    /**
     * The add_email_user result. get_connector_info reads it when no password login is loading.
     */
    private LoginResponse bindLoginResponse;
    /**
     * Captured when add_email_user starts. Its success handler, get_connector_info, tcp_login and
     * isGoogleAccount read it afterwards.
     */
    private EmailUser emailUser;
    /**
     * Set by query_domain success, mail_add_mail_account start and Gmail user-info success, and
     * nulled after every refresh-token outcome. While logged in, its mail type decides
     * isGoogleAccount.
     */
    private XMailProvider mailProvider;
    /**
     * Built when add_email_user succeeds and only handed to mailManager once tcp_login succeeds
     * for an anonymous user.
     */
    private XMailAccount newMailAccount;
    private GmailTokenResponse gmailToken;
    private XMailAccountType accountType;
    /**
     * Allows one login retry against the other server type. Set in handleErrorResponse and reset
     * only when a login starts from a non-loading state.
     */
    private boolean isServerSwitched = false;
    private boolean isResetServerSwitched = false;
    /**
     * Taken from the tcp_login started action. It decides whether success finishes an email bind
     * or a password login.
     */
    private boolean isAnonymousUser;

    /**
     * All StoreFields start at IDLE, an empty string or null. The injected collaborators are left
     * unset here.
     */
    public AccountStore(ClientInfoProvider clientInfoProvider) {
        this.clientInfoProvider = clientInfoProvider;
        this.loginState = StoreField.of(LoginState.Unknown);
        this.loginError = StoreField.of("");
        this.loginLoading = StoreField.of(LoadingState.IDLE);

        this.signUpStatus = StoreField.of(null);
        this.signUpLoading = StoreField.of(LoadingState.IDLE);

        this.addAccountError = StoreField.of("");
        this.addAccountLoading = StoreField.of(LoadingState.IDLE);
        this.serverResponse = StoreField.of(null);
        this.updateAccountLoading = StoreField.of(LoadingState.IDLE);
        this.deleteAccountLoading = StoreField.of(LoadingState.IDLE);

        this.logoutError = StoreField.of("");
        this.logoutLoading = StoreField.of(LoadingState.IDLE);

        this.bindLoading = StoreField.of(LoadingState.IDLE);

        this.resetPwdError = StoreField.of("");
        this.resetPwdLoading = StoreField.of(LoadingState.IDLE);
        this.resetPwdResponse = StoreField.of(null);

        this.httpError = StoreField.of(null);
    }

    @Override
    protected void onStoreStart() {
        super.onStoreStart();

        // isConnected is checked before isReady, so a connected API reports RushLogin even if it
        // is also ready.
        if (appApi.isConnected()) {
            loginState.setValue(LoginState.RushLogin);
            updateCrashReportUser();
        } else if (appApi.isReady()) {
            loginState.setValue(LoginState.EmailLogin);
            updateCrashReportUser();
        } else {
            loginState.setValue(LoginState.Logout);
        }

        if (LoginState.isLogin(loginState.getValue())) {
            // 0 is the getInt default, so it means no server type has been stored yet. A logged-in
            // user without one is pinned to the CN server with empty address lists in the CHINA
            // zone.
            int serverType = preference.getInt("server_type", 0);
            if (serverType == 0) {
                preference.putInt("server_type", ServerUtil.CN_SERVER);
                appApi.setServerAddresses(new ArrayList<>(), new ArrayList<>(), XRushServerZone.CHINA);
            }

            // Copies the persisted client identity into clientInfoProvider so that a restarted app
            // carries the same rush id, access id and token as the last login.
            clientInfoProvider.setRushId(String.valueOf(preferenceManager.getClientInfo().getRushId()));
            clientInfoProvider.setAccessId(preferenceManager.getClientInfo().getAccessId());
            clientInfoProvider.setAuthToken(preferenceManager.getClientInfo().getAccessToken());
        }
    }

    /**
     * Tags crash reports with the primary mail account. The handlers call this after a start or a
     * TCP login that leaves the user logged in.
     */
    private void updateCrashReportUser() {
        CrashReport.setUserId(mailManager.primaryMailAccount());
    }

    // Action states: 1 succeeded, 2 failed, 3 canceled, 4 started
    @Override
    public void onAction(Action action) {
        switch (action.type) {
            case "http_login":
                switch (action.getState()) {
                    case 4:
                        loginEmail = action.getData("email");
                        loginPassword = action.getData("password");
                        // handleErrorResponse repeats the login while loginLoading is still
                        // LOADING, so this started state arrives again. Skipping the reset keeps
                        // isServerSwitched true, which stops a second E1006 from looping.
                        if (loginLoading.getValue() != LoadingState.LOADING) {
                            isServerSwitched = false;
                            loginLoading.setValue(LoadingState.LOADING);
                        }
                        break;

                    case 1:
                        // Stores the detected server type only when none is stored. A value
                        // flipped by a server-switch retry is kept.
                        int serverType = preference.getInt("server_type", 0);
                        if (serverType == 0) {
                            serverType = ServerUtil.getServerType();
                            preference.putInt("server_type", serverType);
                        }

                        loginResponse = action.getData("result");

                        // After a switched-server login, the cached accounts are deleted first.
                        // The else-branch steps are then deferred to the mail_delete_mail_account
                        // handler, which runs them because loginLoading stays LOADING. With no
                        // cached accounts the steps run here directly.
                        if (isServerSwitched && mailAccounts.size() > 0) {
                            ArrayList<String> emails = new ArrayList<>();
                            for (XMailAccount mailAccount : mailAccounts) {
                                emails.add(mailAccount.getEmail());
                            }

                            mailManager.deleteMailAccounts(emails);
                        } else {
                            // Publishes the new credentials before asking for connector info, so
                            // that request and later ones carry this login's identity.
                            mailManager.setCurrentMailAccount(loginEmail);
                            clientInfoProvider.setAccessId(loginResponse.accessId);
                            clientInfoProvider.setRushId(String.valueOf(loginResponse.rushId));
                            clientInfoProvider.setAuthToken(loginResponse.accessToken);
                            loginApi.getConnectorInfo();
                        }

                        // Logs a separate analytics event for the CN server and for any other
                        // server type.
                        if (serverType == ServerUtil.CN_SERVER) {
                            FlurryLogger.logEvent("login_suc_china");
                        } else {
                            FlurryLogger.logEvent("login_suc_internation");
                        }
                        break;

                    case 2:
                        final Throwable error = action.getData("error");
                        // A true result means the HTTP error body is parsed asynchronously and
                        // handleErrorResponse decides later whether to retry or reset loading.
                        // loginError is set only for errors that are not HttpException.
                        if (!handleHttpError(error, action.type)) {
                            loginError.setValue("http login failed: " + error.getMessage());
                        }
                        break;

                    case 3:
                        // Cancel clears loading directly because no error handling runs for it.
                        loginError.setValue("http login canceled");
                        loginLoading.setValue(LoadingState.IDLE);
                        break;

                    default:
                        break;
                }
                break;

            case "query_domain":
                switch (action.getState()) {
                    case 4:
                        loginEmail = action.getData("email");
                        loginPassword = action.getData("password");
                        accountType = action.getData("type");
                        // Also set LOADING when add_email_user and mail_add_mail_account start,
                        // which skip the set when it is already LOADING.
                        addAccountLoading.setValue(LoadingState.LOADING);
                        break;

                    case 1:
                        DomainResponse domainResponse = action.getData("result");

                        // The provider comes from the domain lookup with server profile 0, and its
                        // enterprise type is the type requested when the action started.
                        mailProvider = new XMailProvider();
                        mailProvider.mDomain = domainResponse.domain;
                        mailProvider.mMailServerProfile = 0;
                        mailProvider.mImapAddress = domainResponse.imapAddress;
                        mailProvider.mSmtpAddress = domainResponse.smtpAddress;
                        mailProvider.mImapPort = domainResponse.imapPort;
                        mailProvider.mSmtpPort = domainResponse.smtpPort;
                        mailProvider.mImapSsled = domainResponse.imapSsled;
                        mailProvider.mSmtpSsled = domainResponse.smtpSsled;
                        mailProvider.mEnterpriseType = accountType;
                        // Only a requested Gmail account type gives MAIL_GOOGLE. Every other type
                        // is treated as IMAP.
                        if (accountType == XMailAccountType.ACCOUNT_GMAIL) {
                            mailProvider.mMailType = XMailType.MAIL_GOOGLE;
                        } else {
                            mailProvider.mMailType = XMailType.MAIL_IMAP;
                        }

                        // A logged-in user adds the account locally right away, with the password
                        // as access token and the email as refresh token. A logged-out user first
                        // registers the email with the server through addEmailUser.
                        if (LoginState.isLogin(loginState.getValue())) {
                            XMailAccount mailAccount = new XMailAccount();
                            mailAccount.mAccountId = 0;
                            mailAccount.mEmail = loginEmail;
                            mailAccount.mAccessToken = loginPassword;
                            mailAccount.mRefreshToken = loginEmail;
                            mailAccount.mIsRegistered = false;
                            mailAccount.mSignature = "";
                            mailAccount.mFullname = "";
                            mailAccount.mIsPrimary = false;
                            mailAccount.mProvider = mailProvider;
                            mailAccount.mDomainUserName = "";
                            mailAccount.mDomainPassword = "";
                            mailManager.addMailAccount(mailAccount, mailProvider);
                        } else {
                            // A domain type of 0 becomes a null email type, so isGoogleAccount
                            // returns false for this user while logged out. For example, 0 gives
                            // null and 2 gives 2.
                            Integer emailType = domainResponse.type == 0
                                    ? null : Integer.valueOf(domainResponse.type);
                            loginApi.addEmailUser(new EmailUser(
                                    loginEmail,
                                    emailType,
                                    loginPassword,
                                    loginEmail,
                                    null
                            ));
                        }
                        break;

                    case 2:
                        final Throwable error = action.getData("error");
                        if (!handleHttpError(error, action.type)) {
                            addAccountError.setValue("http query domain failed: " + error.getMessage());
                        }
                        // Loading always ends as ERROR here, even when the async error handling
                        // takes over the message.
                        addAccountLoading.setValue(LoadingState.ERROR);
                        break;

                    case 3:
                        addAccountError.setValue("http query domain canceled");
                        addAccountLoading.setValue(LoadingState.ERROR);
                        break;

                    default:
                        break;
                }
                break;

            case "add_email_user":
                switch (action.getState()) {
                    case 4:
                        // The guard avoids re-emitting LOADING when query_domain already set it.
                        if (addAccountLoading.getValue() != LoadingState.LOADING) {
                            addAccountLoading.setValue(LoadingState.LOADING);
                        }
                        emailUser = action.getData("email_user");
                        break;

                    case 1:
                        // Stores the detected server type only when none is stored, as in the
                        // http_login success handler.
                        int severType = preference.getInt("server_type", 0);
                        if (severType == 0) {
                            severType = ServerUtil.getServerType();
                            preference.putInt("server_type", severType);
                        }

                        bindLoginResponse = action.getData("result");

                        // The bind result becomes the client identity before getConnectorInfo
                        // runs, so that request is made as the newly bound user.
                        clientInfoProvider.setAccessId(bindLoginResponse.accessId);
                        clientInfoProvider.setRushId(String.valueOf(bindLoginResponse.rushId));
                        clientInfoProvider.setAuthToken(bindLoginResponse.accessToken);

                        // The account is prepared now and added in tcp_login. mailProvider may
                        // still be null here, and tcp_login then builds one and attaches it.
                        newMailAccount = new XMailAccount();
                        newMailAccount.mAccountId = 0;
                        newMailAccount.mEmail = emailUser.email;
                        newMailAccount.mAccessToken = emailUser.accessToken;
                        newMailAccount.mRefreshToken = emailUser.refreshToken;
                        newMailAccount.mIsRegistered = bindLoginResponse.isRegister;
                        newMailAccount.mSignature = "";
                        newMailAccount.mFullname = "";
                        newMailAccount.mIsPrimary = false;
                        newMailAccount.mProvider = mailProvider;
                        // Domain credentials may be missing from emailUser, and nullToEmpty turns
                        // them into empty strings for the account.
                        newMailAccount.mDomainUserName = nullToEmpty(emailUser.domainUsername);
                        newMailAccount.mDomainPassword = nullToEmpty(emailUser.domainPassword);

                        mailManager.setCurrentMailAccount(emailUser.email);
                        loginApi.getConnectorInfo();

                        if (severType == ServerUtil.CN_SERVER) {
                            FlurryLogger.logEvent("bind_suc_china");
                        } else {
                            FlurryLogger.logEvent("bind_suc_internation");
                        }
                        break;

                    case 2:
                        final Throwable error = action.getData("error");
                        // handleHttpError always runs so the error body is processed. For Google
                        // accounts only bindLoading reports the failure, and addAccountError is
                        // left alone.
                        boolean handled = handleHttpError(error, action.type);
                        if (isGoogleAccount()) {
                            bindLoading.setValue(LoadingState.ERROR);
                        } else {
                            if (!handled) {
                                addAccountError.setValue("http add email user failed: " + error.getMessage());
                            }
                            addAccountLoading.setValue(LoadingState.ERROR);
                        }
                        break;

                    case 3:
                        if (isGoogleAccount()) {
                            bindLoading.setValue(LoadingState.ERROR);
                        } else {
                            addAccountError.setValue("http add email user canceled");
                            addAccountLoading.setValue(LoadingState.ERROR);
                        }
                        break;

                    default:
                        break;
                }
                break;
            case "tcp_login":
                switch (action.getState()) {
                    case 4:
                        // The started action supplies the flag, and the success, failure and
                        // cancel handlers branch on it.
                        isAnonymousUser = action.getData("is_anonymous_user");
                        break;

                    case 1:
                        updateCrashReportUser();

                        if (isAnonymousUser) {
                            // mailProvider is null when no domain lookup or Gmail step set it, or
                            // after a refresh-token handler cleared it. A provider is then built
                            // from emailUser's server profile, using empty strings, port 0 and no
                            // SSL when the profile is absent.
                            if (mailProvider == null) {
                                mailProvider = new XMailProvider();
                                mailProvider.mDomain = "";
                                mailProvider.mMailServerProfile = 0;
                                if (emailUser.serverProfileVo != null) {
                                    mailProvider.mImapAddress = nullToEmpty(emailUser.serverProfileVo.imapAddress);
                                    mailProvider.mSmtpAddress = nullToEmpty(emailUser.serverProfileVo.smtpAddress);
                                    mailProvider.mImapPort = emailUser.serverProfileVo.imapPort;
                                    mailProvider.mSmtpPort = emailUser.serverProfileVo.smtpPort;
                                    mailProvider.mImapSsled = emailUser.serverProfileVo.imapSsled;
                                    mailProvider.mSmtpSsled = emailUser.serverProfileVo.smtpSsled;
                                } else {
                                    mailProvider.mImapAddress = "";
                                    mailProvider.mSmtpAddress = "";
                                    mailProvider.mImapPort = 0;
                                    mailProvider.mSmtpPort = 0;
                                    mailProvider.mImapSsled = false;
                                    mailProvider.mSmtpSsled = false;
                                }

                                // A null accountType, as when no domain lookup set it, maps to
                                // ACCOUNT_NONE.
                                mailProvider.mEnterpriseType = accountType == null ? XMailAccountType.ACCOUNT_NONE : accountType;
                                mailProvider.mMailType = toMailType(emailUser.serverProfileType);
                                newMailAccount.mProvider = mailProvider;
                            }
                            // The bound account gets the provider in either case, because the
                            // freshly built one was also attached to newMailAccount just above.
                            mailManager.addMailAccount(newMailAccount, mailProvider);
                        } else {
                            // The non-anonymous branch completes the password login. It fetches
                            // recent contacts, clears loginLoading and publishes RushLogin.
                            contactManager.getRecentContacts();

                            updateCrashReportUser();
                            loginLoading.setValue(LoadingState.IDLE);
                            loginState.setValue(LoginState.RushLogin);

                            // mailAccounts changes only in the mail_get_mail_accounts handler, so
                            // before the getMailAccounts call below it still lists accounts known
                            // before this login. Those emails are published as deleted.
                            if (isServerSwitched && mailAccounts.size() > 0) {
                                List<String> emails = new ArrayList<>();
                                for (XMailAccount mailAccount : mailAccounts) {
                                    emails.add(mailAccount.getEmail());
                                }

                                deletedMailEmails.setAll(emails);
                            }

                            mailManager.getMailAccounts();
                        }
                        break;

                    case 2:
                        // An anonymous failure is reported on the bind or add-account channel. A
                        // password-login failure sets loginLoading back to IDLE, not ERROR.
                        if (isAnonymousUser) {
                            if (isGoogleAccount()) {
                                bindLoading.setValue(LoadingState.ERROR);
                            } else {
                                addAccountError.setValue("tcp email login failed");
                                addAccountLoading.setValue(LoadingState.ERROR);
                            }
                        } else {
                            loginError.setValue("tcp login failed");
                            loginLoading.setValue(LoadingState.IDLE);
                        }
                        break;

                    case 3:
                        if (isAnonymousUser) {
                            if (isGoogleAccount()) {
                                bindLoading.setValue(LoadingState.ERROR);
                            } else {
                                addAccountError.setValue("tcp email login canceled");
                                addAccountLoading.setValue(LoadingState.ERROR);
                            }
                        } else {
                            loginError.setValue("tcp login canceled");
                            loginLoading.setValue(LoadingState.IDLE);
                        }
                        break;

                    default:
                        break;
                }
                break;

            case "mail_add_mail_account":
                switch (action.getState()) {
                    case 4:
                        // loginEmail is overwritten with the email being added. A Google account's
                        // progress shows on bindLoading, which get_gmail_token set when it
                        // started, so addAccountLoading is skipped.
                        loginEmail = action.getData("email");
                        mailProvider = action.getData("mail_provider");
                        if (!isGoogleAccount() && addAccountLoading.getValue() != LoadingState.LOADING) {
                            addAccountLoading.setValue(LoadingState.LOADING);
                        }
                        break;

                    case 1:
                        // Makes the added account current and asks for the account list, which
                        // refreshes mailAccounts through the mail_get_mail_accounts handler.
                        mailManager.setCurrentMailAccount(loginEmail);
                        mailManager.getMailAccounts();

                        if (isGoogleAccount()) {
                            bindLoading.setValue(LoadingState.IDLE);
                        } else {
                            addAccountLoading.setValue(LoadingState.IDLE);
                        }

                        // Adding the first account while logged out promotes the user to
                        // EmailLogin. An existing RushLogin is kept.
                        if (!LoginState.isLogin(loginState.getValue())) {
                            loginState.setValue(LoginState.EmailLogin);
                        }
                        break;

                    case 2:
                        // serverResponse keeps the full response, and addAccountError gets the
                        // message mapped from its result code.
                        XServerResponse response = action.getData("server_response");
                        serverResponse.setValue(response);
                        addAccountError.setValue(ErrorCodeToToastUtil.getErrorMessage(response.getResult()));
                        if (isGoogleAccount()) {
                            bindLoading.setValue(LoadingState.ERROR);
                        } else {
                            addAccountLoading.setValue(LoadingState.ERROR);
                        }
                        break;

                    case 3:
                        if (isGoogleAccount()) {
                            bindLoading.setValue(LoadingState.ERROR);
                        } else {
                            addAccountError.setValue("tcp add mail account canceled");
                            addAccountLoading.setValue(LoadingState.ERROR);
                        }
                        break;

                    default:
                        break;
                }
                break;

            case "mail_sign_up":
                switch (action.getState()) {
                    case 4:
                        signUpLoading.setValue(LoadingState.LOADING);
                        break;

                    case 1:
                        signUpLoading.setValue(LoadingState.IDLE);
                        XSignUpStatus signUpStatus = action.getData("sign_up_status");
                        this.signUpStatus.setValue(signUpStatus);
                        break;

                    // A failed sign-up still publishes the status carried by the action, with
                    // loading set to ERROR. A cancel publishes none.
                    case 2:
                        signUpLoading.setValue(LoadingState.ERROR);
                        signUpStatus = action.getData("sign_up_status");
                        this.signUpStatus.setValue(signUpStatus);
                        break;

                    case 3:
                        signUpLoading.setValue(LoadingState.ERROR);
                        break;

                    default:
                        break;
                }
                break;

            case "logout":
                switch (action.getState()) {
                    case 4:
                        logoutLoading.setValue(LoadingState.LOADING);
                        break;

                    case 1:
                        // The client identity is cleared before Logout is published.
                        clientInfoProvider.reset();
                        logoutLoading.setValue(LoadingState.IDLE);
                        loginState.setValue(LoginState.Logout);
                        break;

                    case 2:
                        logoutError.setValue("tcp logout failed");
                        logoutLoading.setValue(LoadingState.ERROR);
                        break;

                    // A canceled logout returns to IDLE, while a failed logout ends in ERROR with
                    // a message.
                    case 3:
                        logoutError.setValue("tcp logout canceled");
                        logoutLoading.setValue(LoadingState.IDLE);
                        break;

                    default:
                        break;
                }
                break;

            case "get_gmail_token":
                switch (action.getState()) {
                    case 4:
                        // Starts the Gmail bind. bindLoading stays LOADING until a later add,
                        // refresh or failure sets it.
                        bindLoading.setValue(LoadingState.LOADING);
                        break;

                    case 1:
                        gmailToken = action.getData("result");
                        // Requests user info in json format with the fresh access token. The token
                        // stays in gmailToken for the next handler.
                        loginApi.getGmailUserInfo("json", gmailToken.accessToken);
                        break;

                    case 2:
                    case 3:
                        bindLoading.setValue(LoadingState.ERROR);
                        break;

                    default:
                        break;
                }
                break;

            case "get_gmail_userinfo":
                switch (action.getState()) {
                    case 1:
                        // The fixed Gmail provider is set before branching, so a logged-in
                        // isGoogleAccount sees MAIL_GOOGLE in the handlers that follow.
                        mailProvider = setGmailProvider(new XMailProvider());

                        GmailUserInfoResponse userInfoResponse = action.getData("result");
                        // An account that previously failed authentication gets its stored tokens
                        // refreshed instead of being added again. This break leaves only the inner
                        // switch.
                        if (authFailedEmails.contains(userInfoResponse.email)) {
                            mailManager.refreshToken(userInfoResponse.email,
                                    gmailToken.refreshToken, gmailToken.accessToken);
                            break;
                        }

                        if (LoginState.isLogin(loginState.getValue())) {
                            XMailAccount mailAccount = new XMailAccount();
                            mailAccount.mAccountId = 0;
                            mailAccount.mEmail = userInfoResponse.email;
                            mailAccount.mAccessToken = gmailToken.accessToken;
                            mailAccount.mRefreshToken = gmailToken.refreshToken;
                            mailAccount.mIsRegistered = false;
                            mailAccount.mSignature = "";
                            mailAccount.mFullname = "";
                            mailAccount.mIsPrimary = false;
                            mailAccount.mProvider = mailProvider;
                            mailAccount.mDomainUserName = "";
                            mailAccount.mDomainPassword = "";
                            mailManager.addMailAccount(mailAccount, mailProvider);
                        } else {
                            // Passes 1 in the position where the domain flow passes its email
                            // type. While logged out, isGoogleAccount tests emailType against 1.
                            loginApi.addEmailUser(new EmailUser(
                                    userInfoResponse.email,
                                    1,
                                    gmailToken.accessToken,
                                    gmailToken.refreshToken,
                                    null
                            ));
                        }
                        break;

                    case 2:
                    case 3:
                        bindLoading.setValue(LoadingState.ERROR);
                        break;

                    default:
                        break;
                }
                break;

            case "mail_get_mail_accounts":
                List<XMailAccount> mailAccountList = action.getData("core_api_sync_call_result");
                // Primary accounts come first and the rest follow by case-insensitive email. For
                // example, b@x, A@y (primary), c@z becomes A@y, b@x, c@z.
                Collections.sort(mailAccountList, (o1, o2) -> {
                    if (o1.getIsPrimary()) return -1;
                    if (o2.getIsPrimary()) return 1;
                    return o1.getEmail().compareToIgnoreCase(o2.getEmail());
                });

                mailAccounts.setAll(mailAccountList);
                break;
            case "pref_preference_updated":
                // A snapshot of the cached accounts to compare against the list mailManager
                // returns now.
                List<XMailAccount> cachedAccounts = new ArrayList<>(mailAccounts.asList());
                List<String> newEmails = new ArrayList<>();

                // Uses the return value directly. Elsewhere the store ignores it and waits for the
                // mail_get_mail_accounts action to update mailAccounts.
                List<XMailAccount> nonDeletedAccounts = mailManager.getMailAccounts();
                Set<String> emailSet = new HashSet<>();
                for (XMailAccount mailAccount : cachedAccounts) {
                    emailSet.add(mailAccount.getEmail());
                }

                // Collects emails the mail manager returns that are not yet in the cached list, and
                // publishes them through newMailEmails.
                for (XMailAccount account : nonDeletedAccounts) {
                    if (!emailSet.contains(account.getEmail())) {
                        newEmails.add(account.getEmail());
                    }
                }
                // Publishes even an empty list, which clears the emails from the previous update.
                // For example, cached {a, b} and returned {a, b, c} give [c].
                newMailEmails.setAll(newEmails);
                break;
            case "mail_update_mail_account":
                onUpdateAccount(action);
                break;

            case "mail_delete_mail_account":
                // While a password login is loading, this is the deletion started after a server
                // switch. Any non-started outcome, including failure or cancel, resumes the login
                // with loginResponse, and deleteAccountLoading is left unchanged.
                if (loginLoading.getValue() == LoadingState.LOADING) {
                    if (action.getState() != 4) {
                        mailManager.setCurrentMailAccount(loginEmail);
                        clientInfoProvider.setAccessId(loginResponse.accessId);
                        clientInfoProvider.setRushId(String.valueOf(loginResponse.rushId));
                        clientInfoProvider.setAuthToken(loginResponse.accessToken);
                        loginApi.getConnectorInfo();
                    }
                } else {
                    onDeleteAccount(action);
                }
                break;

            case "mail_bind_exist_email_account":
                ArrayList<String> notbindEmails = action.getData("not_bind_emails");
                // The account list is refreshed only when some emails were not bound, but the list
                // is published either way.
                if (notbindEmails.size() > 0) {
                    mailManager.getMailAccounts();
                }
                notBindEmails.setAll(notbindEmails);
                break;

            case "email_account_auth_failed":
                XMailAccount mailAccount = action.getData("mail_account");
                // The set check keeps one entry per email in both the set and the list when the
                // same account fails repeatedly.
                if (!authFailedEmails.contains(mailAccount.getEmail())) {
                    authFailedEmails.add(mailAccount.getEmail());
                    authFailedAccounts.add(mailAccount);
                }
                break;

            case "mail_refresh_token":
                switch (action.getState()) {
                    case 4:
                        refreshEmail = action.getData("email");
                        // Google refreshes report on bindLoading, so addAccountLoading is touched
                        // only for other accounts.
                        if (!isGoogleAccount() && addAccountLoading.getValue() != LoadingState.LOADING) {
                            addAccountLoading.setValue(LoadingState.LOADING);
                        }
                        break;

                    case 1:
                        if (isGoogleAccount()) {
                            bindLoading.setValue(LoadingState.IDLE);
                        } else {
                            addAccountLoading.setValue(LoadingState.IDLE);
                        }

                        // Every outcome clears mailProvider. A later logged-in isGoogleAccount
                        // then returns false and tcp_login builds a fresh provider until a new one
                        // is set.
                        mailProvider = null;
                        // Only success clears the auth-failed entry. After failure or cancel the
                        // account stays flagged.
                        removeAuthFailedEmail(refreshEmail);
                        break;

                    case 2:
                        if (isGoogleAccount()) {
                            bindLoading.setValue(LoadingState.ERROR);
                        } else {
                            addAccountLoading.setValue(LoadingState.ERROR);
                        }

                        mailProvider = null;
                        XServerResponse response = action.getData("server_response");
                        resetPwdError.setValue(ErrorCodeToToastUtil.getErrorMessage(response.getResult()));
                        break;

                    case 3:
                        if (isGoogleAccount()) {
                            bindLoading.setValue(LoadingState.ERROR);
                        } else {
                            addAccountLoading.setValue(LoadingState.ERROR);
                        }

                        mailProvider = null;
                        break;

                    default:
                        break;
                }
                break;

            case "reset_password":
                switch (action.getState()) {
                    case 4:
                        // Works like the http_login guard. A retry issued by handleErrorResponse
                        // arrives while loading, so isResetServerSwitched stays true and blocks a
                        // second switch.
                        if (resetPwdLoading.getValue() != LoadingState.LOADING) {
                            isResetServerSwitched = false;
                            resetPwdLoading.setValue(LoadingState.LOADING);
                        }
                        resetPwdEmail = action.getData("email");
                        break;

                    case 1:
                        resetPwdLoading.setValue(LoadingState.IDLE);
                        ResetPwdResponse response = action.getData("result");
                        resetPwdResponse.setValue(response);
                        break;

                    case 2:
                        // The return value is ignored. resetPwdLoading turns ERROR inside
                        // handleErrorResponse unless a retry is issued, and for HTTP errors that
                        // happens only after the body is parsed.
                        handleHttpError(action.getData("error"), action.type);
                        break;
                    case 3:
                        resetPwdLoading.setValue(LoadingState.ERROR);
                        break;

                    default:
                        break;
                }
                break;

            case "get_connector_info":
                // Only success and failure update the addresses. On failure the zone is still set,
                // with both address lists empty.
                if (action.getState() == 1 || action.getState() == 2) {
                    // An unset server type falls back to ServerUtil.getServerType() before the
                    // zone is chosen.
                    XRushServerZone serverZone = (preference.getInt("server_type", ServerUtil.getServerType()) == ServerUtil.CN_SERVER)
                            ? XRushServerZone.CHINA : XRushServerZone.US;

                    ArrayList<XRushServerAddress> addresses = new ArrayList<>();
                    ArrayList<XRushServerAddress> fallbackAddresses = new ArrayList<>();

                    if (action.getState() == 1) {
                        GetConnectorInfoResponse connectInfoResponse = action.getData("result");
                        // When the active network type is 0 and SystemUtil reports an operator
                        // other than -1, that operator replaces the one the server gave for the
                        // client. The matching below then uses it.
                        if (connectInfoResponse.client != null
                                && NetworkUtil.getActiveNetworkType() == 0) {
                            int operator = SystemUtil.getOperator();
                            if (operator != -1) {
                                connectInfoResponse.client.operator = operator;
                            }
                        }
                        if (connectInfoResponse.connectors != null) {
                            for (ServerInfo serverInfo : connectInfoResponse.connectors) {
                                XRushServerAddress serverAddress = new XRushServerAddress();
                                serverAddress.mIp = serverInfo.address;
                                serverAddress.mPort = serverInfo.port;
                                serverAddress.mCarrier = toServerCarrier(serverInfo.operator);
                                // A connector is recommended and given the client's country and
                                // province when its operator equals the client's. For example,
                                // with client operator 2, connectors with operators 1 and 2 give
                                // only the second a recommendation.
                                if (connectInfoResponse.client != null
                                        && serverInfo.operator == connectInfoResponse.client.operator) {
                                    serverAddress.mIsRecommended = true;
                                    serverAddress.mCountry = connectInfoResponse.client.country;
                                    serverAddress.mProvince = connectInfoResponse.client.province;
                                } else {
                                    serverAddress.mIsRecommended = false;
                                    serverAddress.mCountry = "";
                                    serverAddress.mProvince = "";
                                }

                                // Each address object is put into both the primary list and the
                                // fallback list.
                                addresses.add(serverAddress);
                                fallbackAddresses.add(serverAddress);
                            }
                        }
                    }

                    appApi.setServerAddresses(addresses, fallbackAddresses, serverZone);

                    // A loading password login sends the http_login identity with the anonymous
                    // flag false. Otherwise the bind identity from emailUser and bindLoginResponse
                    // is sent as anonymous.
                    if (loginLoading.getValue() == LoadingState.LOADING) {
                        XRushClientInfo xRushClientInfo = new XRushClientInfo();
                        xRushClientInfo.mEmail = loginEmail;
                        xRushClientInfo.mRushId = loginResponse.rushId;
                        xRushClientInfo.mAccessId = loginResponse.accessId;
                        xRushClientInfo.mAccessToken = loginResponse.accessToken;
                        xRushClientInfo.mIsAnonymousUser = false;
                        appApi.updateClientInfo(fillClientInfo(xRushClientInfo));
                    } else {
                        XRushClientInfo xRushClientInfo = new XRushClientInfo();
                        xRushClientInfo.mEmail = emailUser.email;
                        xRushClientInfo.mRushId = bindLoginResponse.rushId;
                        xRushClientInfo.mAccessId = bindLoginResponse.accessId;
                        xRushClientInfo.mAccessToken = bindLoginResponse.accessToken;
                        xRushClientInfo.mIsAnonymousUser = true;
                        appApi.updateClientInfo(fillClientInfo(xRushClientInfo));
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing when the email is not in the set. Otherwise it removes the email from the set
     * and the first account in the list with that exact email.
     */
    private void removeAuthFailedEmail(String emails) {
        if (authFailedEmails.contains(emails)) {
            authFailedEmails.remove(emails);
            int index = authFailedAccounts.size();
            for (int i = 0; i < authFailedAccounts.size(); i++) {
                if (authFailedAccounts.get(i).getEmail().equals(emails)) {
                    index = i;
                    break;
                }
            }
            authFailedAccounts.remove(index);
        }
    }

    public ObservableValue<LoginState> getLoginState() {
        return loginState.observable();
    }

    public ObservableValue<String> getLoginError() {
        return loginError.observable();
    }

    public ObservableValue<LoadingState> getLoginLoading() {
        return loginLoading.observable();
    }

    public ObservableList<String> getNotBindEmails() {
        return notBindEmails;
    }

    public ObservableList<String> getNewMailEmails() {
        return newMailEmails;
    }

    public ObservableList<String> getDeletedMailEmails() {
        return deletedMailEmails;
    }

    public ObservableList<XMailAccount> getMailAccounts() {
        return mailAccounts;
    }

    public ObservableValue<String> getAddAccountError() {
        return addAccountError.observable();
    }

    public ObservableValue<LoadingState> getAddAccountLoading() {
        return addAccountLoading.observable();
    }

    public ObservableValue<XSignUpStatus> getSignUpStatus() {
        return signUpStatus.observable();
    }

    public ObservableValue<LoadingState> getSignUpLoading() {
        return signUpLoading.observable();
    }

    public ObservableValue<LoadingState> getLogoutLoading() {
        return logoutLoading.observable();
    }

    public ObservableValue<LoadingState> getBindLoading() {
        return bindLoading.observable();
    }

    public ObservableList<XMailAccount> getAuthFailedAccounts() {
        return authFailedAccounts;
    }

    public ObservableValue<String> getResetPwdError() {
        return resetPwdError.observable();
    }

    public ObservableValue<LoadingState> getResetPwdLoading() {
        return resetPwdLoading.observable();
    }

    public ObservableValue<ResetPwdResponse> getResetPwdResponse() {
        return resetPwdResponse.observable();
    }

    public ObservableValue<HttpErrorResponse> getHttpError() {
        return httpError.observable();
    }

    public ObservableValue<XServerResponse> getServerResponse() {
        return serverResponse.observable();
    }

    public ObservableValue<LoadingState> getUpdateAccountLoading() {
        return updateAccountLoading.observable();
    }

    public ObservableValue<LoadingState> getDeleteAccountLoading() {
        return deleteAccountLoading.observable();
    }

    /**
     * Exact string match against the emails recorded by email_account_auth_failed that have not
     * yet been cleared.
     */
    public boolean isAuthFailed(String email) {
        return authFailedEmails.contains(email);
    }

    /**
     * Observers can read whether the last reset-password attempt was retried on the other server
     * type.
     */
    public boolean isResetServerSwitched() {
        return isResetServerSwitched;
    }

    /**
     * Hands this store to the graph, the hook named for filling the injected fields.
     */
    @Override
    public void inject(StoreGraph storeGraph) {
        storeGraph.injectAccountStore(this);
    }

    /**
     * Returns true for any HttpException, which means the error body will be handled later, not
     * that the request recovered. Other throwables are handled synchronously and return false.
     */
    private boolean handleHttpError(Throwable throwable, final String type) {
        boolean hasHandled;
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            final ResponseBody responseBody = httpException.response().errorBody();
            // The body is parsed on the io scheduler and the outcome is delivered on the Android
            // main thread. A parsed body goes to onHttpErrorResult, and a parse failure goes to
            // onHttpError.
            Observable.create((subscriber -> parseErrorBody(responseBody, subscriber)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((errorResponse -> {
                        onHttpErrorResult(type, errorResponse);
                    }), (throwable1 -> onHttpError(type, throwable1)));
            hasHandled = true;
        } else {
            // With no error body, handleErrorResponse cannot retry, so it only resets the loading
            // state for the action type.
            handleErrorResponse((HttpErrorResponse) null, type);
            hasHandled = false;
        }
        return hasHandled;
    }

    /**
     * Emits one parsed response and then completes. Malformed or unreadable JSON is sent to
     * onError instead.
     */
    private void parseErrorBody(ResponseBody errorBody, Subscriber subscriber) {
        try {
            HttpErrorResponse errorResponse = gson.fromJson(errorBody.charStream(), HttpErrorResponse.class);
            subscriber.onNext(errorResponse);
            subscriber.onCompleted();
        } catch (JsonIOException | JsonSyntaxException e) {
            subscriber.onError(e);
        }
    }

    /**
     * httpError is published only when no retry was issued.
     */
    private void onHttpErrorResult(final String type, Object errorResponse) {
        if (!handleErrorResponse((HttpErrorResponse) errorResponse, type)) {
            httpError.setValue((HttpErrorResponse) errorResponse);
        }
    }

    /**
     * A body that cannot be parsed is handled like a missing body: no retry, only the loading
     * reset.
     */
    private void onHttpError(final String type, Throwable throwable) {
        handleErrorResponse((HttpErrorResponse) null, type);
    }

    /**
     * Returns true only when a retry was issued. For example, with server_type CN and code E1006,
     * server_type flips to OVERSEAS and login runs again. A second E1006 finds isServerSwitched
     * true, sets loginLoading to IDLE and returns false.
     */
    private boolean handleErrorResponse(final HttpErrorResponse errorResponse, final String type) {
        switch (type) {
            case "http_login":
                if (!isServerSwitched && errorResponse != null && "E1006".equals(errorResponse.code)) {
                    isServerSwitched = true;
                    // An unset server type counts as ServerUtil.getServerType() before it is
                    // flipped to the other type.
                    int type1 = preference.getInt("server_type", ServerUtil.getServerType());
                    if (type1 == ServerUtil.CN_SERVER) {
                        preference.putInt("server_type", ServerUtil.OVERSEAS_SERVER);
                    } else {
                        preference.putInt("server_type", ServerUtil.CN_SERVER);
                    }
                    loginApi.login(loginEmail, loginPassword);
                    return true;
                }

                loginLoading.setValue(LoadingState.IDLE);
                break;

            case "reset_password":
                // Same one-retry switch as login, triggered by code E1012 and guarded by
                // isResetServerSwitched, then repeating resetPassword with the stored email.
                if (!isResetServerSwitched && errorResponse != null && "E1012".equals(errorResponse.code)) {
                    isResetServerSwitched = true;
                    int type1 = preference.getInt("server_type", ServerUtil.getServerType());
                    if (type1 == ServerUtil.CN_SERVER) {
                        preference.putInt("server_type", ServerUtil.OVERSEAS_SERVER);
                    } else {
                        preference.putInt("server_type", ServerUtil.CN_SERVER);
                    }
                    loginApi.resetPassword(resetPwdEmail);
                    return true;
                }
                resetPwdLoading.setValue(LoadingState.ERROR);
                break;

            default:
                break;
        }

        // Action types other than http_login and reset_password never retry and never change
        // loading here.
        return false;
    }

    /**
     * While logged in, the answer comes from mailProvider's mail type. While logged out, it comes
     * from emailUser's type being 1. A null provider or a null user or type gives false.
     */
    private boolean isGoogleAccount() {
        return LoginState.isLogin(loginState.getValue())
                ? mailProvider != null && XMailType.MAIL_GOOGLE == mailProvider.mMailType
                : emailUser != null && emailUser.emailType != null && 1 == emailUser.emailType;
    }

    /**
     * Fills the argument in place and returns it. Only the device id gets a real value, and every
     * other listed field is an empty string.
     */
    private XRushClientInfo fillClientInfo(XRushClientInfo clientInfo) {
        clientInfo.mApiId = "";
        clientInfo.mDeviceId = SystemUtil.getDeviceId();
        clientInfo.mApiVersion = "";
        clientInfo.mDeviceModel = "";
        clientInfo.mSystemVersion = "";
        clientInfo.mAppVersion = "";
        clientInfo.mLangCode = "";
        clientInfo.mPushToken = "";
        clientInfo.mPushType = "";
        clientInfo.mSignture = "";
        clientInfo.mBundleId = "";

        return clientInfo;
    }

    private String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * The server numbers the types from 1 (1 Google, 2 IMAP, 3 Exchange), one past the enum
     * ordinal. Numbers outside the range give MAIL_IMAP.
     */
    private XMailType toMailType(int serverType) {
        for (XMailType mailType : XMailType.values()) {
            if (mailType.ordinal() + 1 == serverType) {
                return mailType;
            }
        }

        return XMailType.MAIL_IMAP;
    }

    /**
     * Overwrites the given provider with fixed Gmail IMAP and SMTP settings over SSL and returns
     * the same object. It uses server profile 1, where domain lookups use 0.
     */
    private XMailProvider setGmailProvider(XMailProvider mailProvider) {
        mailProvider.mDomain = "gmail.com";
        mailProvider.mMailServerProfile = 1;
        mailProvider.mImapAddress = "imap.gmail.com";
        mailProvider.mImapPort = 993;
        mailProvider.mImapSsled = true;
        mailProvider.mSmtpAddress = "smtp.gmail.com";
        mailProvider.mSmtpPort = 465;
        mailProvider.mSmtpSsled = true;
        mailProvider.mEnterpriseType = XMailAccountType.ACCOUNT_GMAIL;
        mailProvider.mMailType = XMailType.MAIL_GOOGLE;
        return mailProvider;
    }

    /**
     * A successful update refreshes the account list. Failure and cancel both end in ERROR.
     */
    private void onUpdateAccount(Action action) {
        switch (action.getState()) {
            case 4:
                updateAccountLoading.setValue(LoadingState.LOADING);
                break;

            case 1:
                updateAccountLoading.setValue(LoadingState.IDLE);
                mailManager.getMailAccounts();
                break;

            case 2:
            case 3:
                updateAccountLoading.setValue(LoadingState.ERROR);
                break;

            default:
                break;
        }
    }

    /**
     * Handles deletions outside a loading password login, whose deletions are handled in onAction.
     */
    private void onDeleteAccount(Action action) {
        switch (action.getState()) {
            case 4:
                deleteAccountLoading.setValue(LoadingState.LOADING);
                break;

            case 1:
                deleteAccountLoading.setValue(LoadingState.IDLE);
                // The success payload under "email" is a list of every deleted address.
                ArrayList<String> emails = action.getData("email");

                for (String email : emails) {
                    // When a deleted email is the current account, the current account moves to
                    // the primary account. Each deleted email's auth-failed entry is cleared
                    // before the list is refreshed.
                    if (TextUtils.equals(mailManager.currentMailAccount(), email)) {
                        mailManager.setCurrentMailAccount(mailManager.primaryMailAccount());
                    }
                    removeAuthFailedEmail(email);
                }

                mailManager.getMailAccounts();
                break;

            case 2:
            case 3:
                deleteAccountLoading.setValue(LoadingState.ERROR);
                break;

            default:
                break;
        }
    }

    /**
     * 0 and any value outside 1 to 3 give OTHERS. For example, -1 and 7 both map to OTHERS.
     */
    private static XRushServerCarrier toServerCarrier(int operator) {
        switch (operator) {
            case 0:
                return XRushServerCarrier.OTHERS;
            case 1:
                return XRushServerCarrier.MOBILE;
            case 2:
                return XRushServerCarrier.UNION;
            case 3:
                return XRushServerCarrier.TELECOM;
            default:
                return XRushServerCarrier.OTHERS;
        }
    }
}
