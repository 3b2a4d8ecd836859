/*
 * Lets a user enter IMAP and SMTP server settings by hand for one email account, then submit them.
 * onCreate prefills the form from the email and password extras that start puts in the intent. It
 * also subscribes to AccountStore values: the loading state drives a progress dialog, errors and
 * server response codes become toasts, and login, the end of loading or an account removal closes
 * the screen. The login menu item reads the form into a ServerProfileConfig. A signed-in user's
 * account goes to the mail manager, and otherwise it is sent through the login API. The screen
 * reacts to the outcome through the store subscriptions.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import javax.inject.Inject;

import butterknife.Bind;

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

public class SetUpServerActivity extends ActivityNode {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.account)
    EditText accountEditText;

    @Bind(R.id.income_server)
    EditText incomeServerEditText;

    @Bind(R.id.income_username)
    EditText incomeUsernameEditText;

    @Bind(R.id.income_password)
    EditText inPasswordEditText;

    @Bind(R.id.income_port)
    EditText incomePortEditText;

    @Bind(R.id.imcome_ssl_switch)
    Switch incomeSslSwitch;

    @Bind(R.id.out_server)
    EditText outServerEditText;

    @Bind(R.id.out_port)
    EditText outPortEditText;

    @Bind(R.id.out_ssl_switch)
    Switch outSslSwitch;

    @Bind(R.id.out_username)
    EditText outUsernameEditText;

    @Bind(R.id.out_password)
    EditText outPasswordEditText;


    /**
     * Shared source of login state, loading state, errors, server responses and the account list.
     * Every subscription set up in onCreate reads from it.
     */
    @Inject
    AccountStore accountStore;

    @Inject
    ILoginApi loginApi;

    @Inject
    IMailManager mailManager;

    /**
     * Null until the first LOADING state arrives. A new dialog is assigned each time loading
     * starts, and it is dismissed when the state becomes anything else.
     */
    private ProgressDialog progressDialog;

    @Override
    public void inject(NodeGraph graph) {
        graph.injectSetUpServerActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setup_server;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_general_cancel_left);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        getSupportActionBar().setTitle(R.string.account_manual_setup);

        // The login check runs only once, so the finish rule chosen here holds for the whole life
        // of the screen. A signed-in user leaves when adding an account returns to IDLE. A
        // signed-out user leaves when the login state turns to logged in.
        if (AccountStore.LoginState.isLogin(accountStore.getLoginState().getValue())) {
            // skip(1) drops the first emitted value, so only a later change to IDLE closes the
            // screen.
            addSubscription(accountStore.getAddAccountLoading()
                    .observe()
                    .skip(1)
                    .filter(state -> state == LoadingState.IDLE)
                    .subscribe(this::finishOnLoadingState));

        } else {
            addSubscription(accountStore.getLoginState()
                    .observe()
                    .filter(AccountStore.LoginState::isLogin)
                    .subscribe(this::finishOnLoginState));
        }

        // This subscription, like the loading, HTTP error and server response ones below, skips
        // the first emitted value. Only later changes produce a toast or a dialog.
        addSubscription(accountStore.getAddAccountError()
                .observe()
                .skip(1)
                .subscribe(this::showToast));

        addSubscription(accountStore.getAddAccountLoading()
                .observe()
                .skip(1)
                .subscribe(this::updateProgress));

        // Any removal from the mail account list closes the screen, whichever login branch was
        // taken above.
        addSubscription(accountStore.getMailAccounts()
                .events()
                .filter(type -> type == ObservableList.EventType.REMOVED)
                .subscribe(this::finishOnListRemoved));

        addSubscription(accountStore.getHttpError()
                .observe()
                .skip(1)
                .subscribe(this::showErrorResponse));

        addSubscription(accountStore.getServerResponse()
                .observe()
                .skip(1)
                .subscribe(this::handleServerResponse));

        // Both extras come from start. If either one is null or empty, the screen finishes at once
        // with a blank form, even though the subscriptions above are already registered.
        String email = getIntent().getStringExtra("email");
        String password = getIntent().getStringExtra("password");
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            String domain = email.substring(email.indexOf("@") + 1, email.length());
            accountEditText.setText(email);
            accountEditText.setSelection(email.length());
            incomeServerEditText.setText("imap" + "." + domain);
            incomeUsernameEditText.setText(email);
            inPasswordEditText.setText(password);
            outUsernameEditText.setText(email);
            outPasswordEditText.setText(password);

            // Ports start at the non-SSL values, 143 for IMAP and 25 for SMTP. The switch
            // listeners below change them when the user toggles SSL.
            incomePortEditText.setText("143");
            outServerEditText.setText("smtp" + "." + domain);
            outPortEditText.setText("25");
            // The listeners are attached only on this branch, after the prefill. Each toggle
            // overwrites whatever port the user had typed.
            incomeSslSwitch.setOnCheckedChangeListener(this::onIncomeSslChanged);
            outSslSwitch.setOnCheckedChangeListener(this::onOutgoingSslChanged);
        } else {
            finish();
        }

    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void finishOnLoadingState(LoadingState state) {
        finish();
    }

    private void finishOnLoginState(AccountStore.LoginState state) {
        finish();
    }

    private void showToast(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    private void finishOnListRemoved(ObservableList.EventType type) {
        finish();
    }

    /**
     * Sets the IMAP port to 993 when SSL is on and to 143 when it is off, replacing any port
     * entered by hand.
     */
    void onIncomeSslChanged(CompoundButton view, boolean isChecked) {
        if (isChecked) {
            incomePortEditText.setText("993");
        } else {
            incomePortEditText.setText("143");
        }
    }

    /**
     * Applies the same rule to SMTP: 465 with SSL and 25 without.
     */
    private void onOutgoingSslChanged(CompoundButton view, boolean isChecked) {
        if (isChecked) {
            outPortEditText.setText("465");
        } else {
            outPortEditText.setText("25");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_setup_server, menu);
        return true;
    }

    /**
     * Only the login item is handled here. Every other item goes to super, and its result decides
     * whether the event counts as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
            case R.id.menu_login:
                onSaveAndExit();
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    /**
     * Reads the form and submits it. Nothing is sent when the network is unavailable or when a
     * port is not a whole number.
     */
    private void onSaveAndExit() {
        if (!NetworkUtil.isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), R.string.error_network_not_available, Toast.LENGTH_SHORT).show();
            return;
        }

        ServerProfileConfig config = new ServerProfileConfig();
        config.imapAddress = trimText(incomeServerEditText.getText());
        // An empty or non-numeric port, such as "99a", makes parseInt throw. The method then
        // returns before building or sending anything, and shows no message.
        try {
            config.imapPort = Integer.parseInt(trimText(incomePortEditText.getText()));
            config.imapSsled = incomeSslSwitch.isChecked();
            config.smtpAddress = trimText(outServerEditText.getText());
            config.smtpPort = Integer.parseInt(trimText(outPortEditText.getText()));
        } catch (NumberFormatException e) {
            return;
        }
        config.smtpSsled = outSslSwitch.isChecked();

        String email = trimText(accountEditText.getText());
        // The incoming password field supplies the access token for both the signed-in path and
        // the signed-out path.
        String accessToken = trimText(inPasswordEditText.getText());

        // Signed in already: add the account to the mail manager; otherwise sign in with it.
        if (AccountStore.LoginState.isLogin(accountStore.getLoginState().getValue())) {
            // The provider is built first because the account keeps a reference to it.
            XMailProvider mailProvider = buildProvider(email, config);
            XMailAccount mailAccount = buildAccount(email, accessToken, mailProvider);
            mailManager.addMailAccount(mailAccount, mailProvider);
        } else {
            loginApi.addEmailUser(new EmailUser(email, null, accessToken,
                    email, config, 2, null, null));
        }
    }

    /**
     * Builds a new account with id 0 that is neither primary nor registered. The email also fills
     * the refresh token field, and the text fields are set to empty strings rather than null.
     */
    private XMailAccount buildAccount(String email, String accessToken, XMailProvider mailProvider) {
        XMailAccount mailAccount = new XMailAccount();
        mailAccount.mAccountId = 0;
        mailAccount.mEmail = email;
        mailAccount.mAccessToken = accessToken;
        mailAccount.mRefreshToken = email;
        mailAccount.mIsRegistered = false;
        mailAccount.mSignature = "";
        mailAccount.mFullname = "";
        mailAccount.mIsPrimary = false;
        mailAccount.mProvider = mailProvider;
        mailAccount.mDomainUserName = "";
        mailAccount.mDomainPassword = "";
        return mailAccount;
    }

    /**
     * Copies the parsed config into a provider and marks it as IMAP. The domain follows the same
     * after-"@" rule as onCreate, so an email with no "@" yields the whole email.
     */
    private XMailProvider buildProvider(String email, ServerProfileConfig config) {
        XMailProvider mailProvider = new XMailProvider();
        mailProvider.mDomain = email.substring(email.indexOf("@") + 1, email.length());
        mailProvider.mMailServerProfile = 0;
        mailProvider.mImapAddress = config.imapAddress;
        mailProvider.mSmtpAddress = config.smtpAddress;
        mailProvider.mImapPort = config.imapPort;
        mailProvider.mSmtpPort = config.smtpPort;
        mailProvider.mImapSsled = config.imapSsled;
        mailProvider.mSmtpSsled = config.smtpSsled;
        // Reads the account_type extra written by start. If the extra is absent the value is null,
        // and a value of another type makes the cast throw ClassCastException.
        mailProvider.mEnterpriseType = (XMailAccountType) getIntent().getSerializableExtra("account_type");
        mailProvider.mMailType = XMailType.MAIL_IMAP;
        return mailProvider;
    }

    private String trimText(CharSequence charSequence) {
        return ValidityCheckUtil.trim(charSequence);
    }

    /**
     * A LOADING state opens a dialog the user cannot cancel. Any other state dismisses the current
     * dialog if one exists.
     */
    private void updateProgress(LoadingState state) {
        if (state == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(this, getString(R.string.hint_please_waiting),
                    getString(R.string.hint_adding));
            progressDialog.setCancelable(false);
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * A null response is ignored, and so is any code other than the six listed. The IMAP and SMTP
     * variants of each error share one message.
     */
    private void handleServerResponse(XServerResponse xServerResponse) {
        if (xServerResponse != null) {
            XResponseCode xResponseCode = xServerResponse.getCode();
            switch (xResponseCode) {
                case IMAP_AUTHERROR:
                case SMTP_AUTHERROR:
                    showAuthFailed();
                    break;
                case IMAP_HOSTERROR:
                case SMTP_HOSTERROR:
                    // onDiscardAndExit only shows the wrong-server toast, so the screen stays open
                    // for the user to correct the address.
                    onDiscardAndExit();
                    break;
                case IMAP_UNNECESSARYSSL:
                case SMTP_UNNECESSARYSSL:
                    showSslPortMismatch();
                    break;
                default:
                    break;
            }
        }
    }


    private void onDiscardAndExit() {
        Toast.makeText(this, R.string.error_wrong_server_url, Toast.LENGTH_SHORT).show();
    }

    private void showSslPortMismatch() {
        Toast.makeText(this, R.string.error_ssl_port_unmatch, Toast.LENGTH_SHORT).show();
    }

    private void showAuthFailed() {
        Toast.makeText(this, R.string.error_incorrect_username_password, Toast.LENGTH_SHORT).show();
    }


    /**
     * When ErrorCodeToToastUtil returns an empty message, no toast is shown.
     */
    private void showErrorResponse(HttpErrorResponse response) {
        String error = ErrorCodeToToastUtil.getHttpErrorMessage(response);
        if (!error.isEmpty()) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Packs the three extras that onCreate and buildProvider read. The access token travels under
     * the "password" key and prefills both password fields.
     */
    public static void start(Context context, String email, String accessToken,
                             XMailAccountType accountType) {
        Intent intent = new Intent(context, SetUpServerActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("password", accessToken);
        intent.putExtra("account_type", accountType);
        // Starting an activity from a non-Activity context, such as an application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
