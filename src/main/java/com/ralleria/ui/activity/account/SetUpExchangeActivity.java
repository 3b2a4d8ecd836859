/*
 * Screen for manually entering Exchange server details, prefilled from the email and password that
 * start puts in the intent. The login menu item is enabled only while the email, username and
 * password pass validity checks. Pressing it builds a server config and either adds a mail account
 * through mailManager when a user is already logged in, or registers an email user through
 * loginApi otherwise. Results come back only through AccountStore observables subscribed in
 * onCreate: a progress dialog, toasts or an alert are shown from them, and the activity finishes
 * when loading returns to idle, login succeeds or an auth-failed account is removed.
 */
package com.ralleria.ui.activity.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.api.login.ILoginApi;
import com.ralleria.api.login.http.entity.EmailUser;
import com.ralleria.api.login.http.entity.HttpErrorResponse;
import com.ralleria.api.login.http.entity.ServerProfileConfig;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.widget.RushAlertDialog;
import com.ralleria.utils.ErrorCodeToToastUtil;
import com.ralleria.utils.NetworkUtil;
import com.ralleria.utils.ValidityCheckUtil;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XMailAccountType;
import com.weldera.rush.core.XMailProvider;
import com.weldera.rush.core.XMailType;
import com.weldera.rush.core.XResponseCode;
import com.weldera.rush.core.XServerResponse;

import rx.Observable;

public class SetUpExchangeActivity extends ActivityNode {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.account) EditText accountEditText;
    @Bind(R.id.server) EditText serverEditText;
    @Bind(R.id.domain) EditText domainEditText;
    @Bind(R.id.username) EditText usernameEditText;
    @Bind(R.id.password) EditText pwdEditText;

    /**
     * accountStore, mailManager and loginApi are not assigned in this class; onCreate uses
     * accountStore and the bound toolbar right after super.onCreate, so both must be set by then.
     */
    AccountStore accountStore;
    IMailManager mailManager;
    ILoginApi loginApi;

    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setup_exchange;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_general_cancel_left);
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
        getSupportActionBar().setTitle(R.string.account_manual_setup);

        // Which finish trigger is watched depends on the login state at creation: if already
        // logged in, add-account loading going back to IDLE after a change closes the screen;
        // otherwise the screen closes once the login state becomes logged in.
        if (AccountStore.LoginState.isLogin(accountStore.getLoginState().getValue())) {
            addSubscription(accountStore
                    .getAddAccountLoading().observe()
                    .skip(1)
                    .filter(v -> v == LoadingState.IDLE)
                    .subscribe(v -> onLoadingFinished(v)));
        } else {
            addSubscription(accountStore.getLoginState().observe()
                    .filter(v -> AccountStore.LoginState.isLogin(v))
                    .subscribe(v -> onLoginStateChanged(v)));
        }

        // Each skip(1) below likewise ignores the first emission, so that only later errors,
        // loading changes and responses produce a toast, dialog or alert.
        addSubscription(accountStore.getAddAccountError().observe()
                .skip(1)
                .subscribe(v -> showToast(v)));
        addSubscription(accountStore.getAddAccountLoading().observe()
                .skip(1)
                .subscribe(v -> updateLoadingState(v)));
        addSubscription(accountStore
                .getAuthFailedAccounts()
                .events()
                .filter(v -> v == ObservableList.EventType.REMOVED)
                .subscribe(v -> onAccountRemoved(v)));
        addSubscription(accountStore.getHttpError().observe()
                .skip(1)
                .subscribe(v -> handleHttpError(v)));
        addSubscription(accountStore
                .getServerResponse()
                .observe()
                .skip(1)
                .subscribe(v -> handleServerResponse(v)));

        // Both extras are written by start; if either is null or empty the screen closes right
        // away, although the subscriptions above have already been added.
        String email = getIntent().getStringExtra("email");
        String pwd = getIntent().getStringExtra("password");
        boolean isEmpty = TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd);
        if (isEmpty) {
            finish();
        } else {
            accountEditText.setText(email);
            pwdEditText.setText(pwd);
            // Puts the cursor after the prefilled email.
            accountEditText.setSelection(email.length());
        }
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    private void onLoadingFinished(LoadingState s) {
        finish();
    }

    private void onLoginStateChanged(AccountStore.LoginState state) {
        finish();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void onAccountRemoved(ObservableList.EventType v) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_setup_server, menu);
        MenuItem item = menu.findItem(R.id.menu_login);
        // combineLatest emits only after all three text streams have emitted;
        // RxTextView.textChanges emits the current text on subscribe, so the item's state is set
        // at once. The server and domain fields play no part in enabling it.
        Observable
                .combineLatest(
                        RxTextView.textChanges(accountEditText)
                                .map(v -> ValidityCheckUtil.trim(v))
                                .map(v -> ValidityCheckUtil.isValidEmail(v)),
                        RxTextView.textChanges(usernameEditText)
                                .map(v -> ValidityCheckUtil.isValidName(v)),
                        RxTextView.textChanges(pwdEditText)
                                .map(v -> ValidityCheckUtil.isValidPassword(v)),
                        (u1, u2, p) -> u1 && u2 && p)
                .distinctUntilChanged()
                .subscribe(v -> item.setEnabled(v));
        return true;
    }

    @Override
    public void inject(NodeGraph dependencyGraph) {
        dependencyGraph.injectSetUpExchangeActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        if (item.getItemId() == R.id.menu_login) {
            onSaveAndExit();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    private String trimInput(CharSequence chars) {
        return ValidityCheckUtil.trim(chars);
    }

    private void onSaveAndExit() {
        // Without a network a toast is shown and nothing is sent.
        if (!NetworkUtil.isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), R.string.error_network_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        ServerProfileConfig config = new ServerProfileConfig();
        final String server = trimInput(serverEditText.getText());
        // The server field becomes the IMAP address and the domain field the SMTP address.
        config.imapAddress = server;
        config.smtpAddress = trimInput(domainEditText.getText());
        String userName = trimInput(usernameEditText.getText());
        // The password is not trimmed, so leading or trailing spaces stay part of it.
        String pwd = pwdEditText.getText().toString();
        String email = trimInput(accountEditText.getText());
        // pwdInLogin is the password passed in by start, kept apart from the password typed here,
        // which is sent as the domain password.
        String pwdInLogin = getIntent().getStringExtra("password");
        if (AccountStore.LoginState.isLogin(accountStore.getLoginState().getValue())) { //add account logic
            XMailProvider provider = buildProvider(email, config);
            XMailAccount account = buildAccount(email, pwdInLogin, userName, pwd, provider);
            mailManager.addMailAccount(account, provider);
        } else { //login logic
            loginApi.addEmailUser(new EmailUser(email, null, pwdInLogin,
                    email, config, 3, userName, pwd));
        }
    }

    private void updateLoadingState(LoadingState state) {
        if (state == LoadingState.LOADING) {
            // A non-cancelable dialog is shown for LOADING; any other state dismisses the last
            // dialog shown, if there is one.
            progressDialog = ProgressDialog.show(this,
                    getString(R.string.hint_please_waiting),
                    getString(R.string.hint_adding));
            progressDialog.setCancelable(false);
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void handleServerResponse(XServerResponse response) {
        if (response == null) {
            return;
        }
        // Only the two Exchange codes below get a reaction; every other code is ignored.
        XResponseCode code = response.getCode();
        switch (code) {
            case EXCHANGE_LOWEXCHANGEVERSION:
                // Despite the method's name, this only shows an alert with an OK button; the
                // activity stays open.
                onDiscardAndExit();
                break;
            case EXCHANGE_URLERROR:
                showWrongUrlToast();
                break;
            default:
                break;
        }
    }

    private void onDiscardAndExit() {
        new RushAlertDialog
                .Builder(this)
                .setMessage(R.string.error_exchange_low_version)
                .setPositiveButton(R.string.general_ok, null)
                .show();
    }

    private void showWrongUrlToast() {
        Toast.makeText(this, R.string.error_exchange_wrong_url, Toast.LENGTH_SHORT).show();
    }

    private void handleHttpError(HttpErrorResponse error) {
        // Putting the constant first avoids a NullPointerException when mailAuthCheckErrorCode is
        // null; a match shows the same alert as a low Exchange version.
        if ("10105".equals(error.mailAuthCheckErrorCode)) {
            onDiscardAndExit();
        } else {
            String errorMsg = ErrorCodeToToastUtil.getHttpErrorMessage(error);
            // An empty message means nothing is shown.
            if (!errorMsg.isEmpty()) {
                Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private XMailAccount buildAccount(String email,
                                      String pwd,
                                      String userName, String domainPwd,
                                      XMailProvider provider) {
        // pwd becomes the access token and domainPwd the domain password; the email is also stored
        // as the refresh token, and the account starts unregistered, non-primary and with id 0.
        XMailAccount account = new XMailAccount();
        account.mAccountId = 0;
        account.mEmail = email;
        account.mAccessToken = pwd;
        account.mRefreshToken = email;
        account.mIsRegistered = false;
        account.mSignature = "";
        account.mFullname = "";
        account.mIsPrimary = false;
        account.mProvider = provider;
        account.mDomainUserName = userName;
        account.mDomainPassword = domainPwd;
        return account;
    }

    private XMailProvider buildProvider(String email, ServerProfileConfig config) {
        XMailProvider provider = new XMailProvider();
        provider.mDomain = email.substring(email.indexOf("@") + 1, email.length());
        provider.mMailServerProfile = 0L;
        provider.mImapAddress = config.imapAddress;
        provider.mSmtpAddress = config.smtpAddress;
        // Ports and SSL flags come from config, which this class never sets, so they keep whatever
        // ServerProfileConfig holds after construction.
        provider.mImapPort = config.imapPort;
        provider.mSmtpPort = config.smtpPort;
        provider.mImapSsled = config.imapSsled;
        provider.mSmtpSsled = config.smtpSsled;
        provider.mEnterpriseType = XMailAccountType.ACCOUNT_NONE;
        provider.mMailType = XMailType.MAIL_EXCHANGE;
        return provider;

    }

    public static void start(Context context, String email, String pwd) {
        Intent intent = new Intent(context, SetUpExchangeActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("password", pwd);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
