/*
 * Runs the screen where a user types an email address and password to add a mail account, with
 * launch extras choosing a plain, iCloud, Exchange, 163 or QQ flow. onPostCreate sets up the
 * toolbar and inputs and subscribes to the AccountStore streams that drive the progress dialog,
 * error text, toasts and closing the screen. It also enables the add button only while both inputs
 * are valid. The add click, wired in setInitialized, routes the address by domain and flags to a
 * refusal dialog, the Gmail screen, a token refresh, a direct Exchange add, an email-user call or
 * a domain query. HTTP errors and server responses that come back may open Exchange or server
 * setup, but only while the screen is resumed.
 */
package com.ralleria.ui.activity.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.api.login.ILoginApi;
import com.ralleria.api.login.http.entity.EmailUser;
import com.ralleria.api.login.http.entity.HttpErrorResponse;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.activity.BrowserActivity;
import com.ralleria.ui.widget.RushAlertDialog;
import com.ralleria.ui.widget.account.AccountEditText;
import com.ralleria.utils.ErrorCodeToToastUtil;
import com.ralleria.utils.InputMethodUtil;
import com.ralleria.utils.NetworkUtil;
import com.ralleria.utils.ValidityCheckUtil;
import com.ralleria.utils.ViewUtil;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XMailAccountType;
import com.weldera.rush.core.XMailProvider;
import com.weldera.rush.core.XMailType;
import com.weldera.rush.core.XResponseType;
import com.weldera.rush.core.XServerResponse;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class AddNormalEmailActivity
    extends ActivityNode {

  @Bind(R.id.toolbar)
  Toolbar toolbar;

  @Bind(R.id.thief_edit)
  EditText thiefEditText;

  @Bind(R.id.error_text)
  TextView errorTextView;

  @Bind(R.id.email)
  AccountEditText emailEditText;

  @Bind(R.id.pwd)
  AccountEditText pwdEditText;

  @Bind(R.id.pwd_checkbox)
  CheckBox showPwdCheckBox;

  @Bind(R.id.btn_addEmail)
  View addEmailBtn;

  @Bind(R.id.btn_get_auth_code)
  View getAuthCodeBtn;

  @Inject
  AccountStore accountStore;

  @Inject
  IMailManager mailManager;

  @Inject
  ILoginApi loginApi;

  // Domains accepted when adding an iCloud account.
  private static List<String> iCloudDomains = new ArrayList<String>();

  // Domains that cannot be added through this screen.
  private static List<String> unsupportedDomains = new ArrayList<String>();


  static {
    iCloudDomains.add("icloud.com");
    iCloudDomains.add("me.com");
  }

  static {
    unsupportedDomains.add("163.com");
    unsupportedDomains.add("vip.163.com");
    unsupportedDomains.add("126.com");
    unsupportedDomains.add("yeah.net");
    unsupportedDomains.add("qq.com");
    unsupportedDomains.add("foxmail.com");
    unsupportedDomains.add("vip.qq.com");
  }

  /**
   * True between onResume and onPause; the setup screens are opened only while it is true.
   */
  private boolean resumed;
  private ProgressDialog progressDialog;
  /**
   * Taken from the account_type extra and reset to ACCOUNT_NONE when the extra is absent.
   */
  private XMailAccountType accountType = XMailAccountType.ACCOUNT_NONE;
  /**
   * The four flags come from launch extras and default to false; each launcher sets at most one of
   * them.
   */
  private boolean isICloud = false;
  private boolean isExchange = false;
  private boolean is163 = false;
  private boolean isQq = false;

  @Override
  protected void onPostCreate(Bundle bundle) {
    super.onPostCreate(bundle);

    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_general_cancel_left);
    toolbar.setNavigationOnClickListener(this::onNavigationClick);
    getSupportActionBar().setTitle(R.string.account_add_email);

    showPwdCheckBox.setOnCheckedChangeListener(this::onShowPasswordChanged);

    // Close once the account has been added, or once the user has logged in.
    if (AccountStore.LoginState.isLogin(accountStore.getLoginState().getValue())) {
      // When already logged in, skip(1) drops the first loading value and the screen closes on the
      // next IDLE. When logged out, it closes as soon as the login state reports a login.
      addSubscription(accountStore.getAddAccountLoading().observe().skip(1)
          .filter(next -> next == LoadingState.IDLE).subscribe(this::finishOnLoadingState));
    } else {
      addSubscription(accountStore.getLoginState().observe().filter(AccountStore.LoginState::isLogin)
          .subscribe(this::finishOnLoginState));
    }

    // skip(1) on these streams drops each one's first emitted value, so only later values show an
    // error, dialog or toast.
    addSubscription(accountStore.getAddAccountError().observe().skip(1).subscribe(this::showError));
    addSubscription(
        accountStore.getAddAccountLoading().observe().skip(1).subscribe(this::onLoadingStateChanged));
    // Any REMOVED event on the auth-failed accounts list closes the screen, whichever entry it
    // was.
    addSubscription(accountStore.getAuthFailedAccounts().events()
        .filter(type -> type == ObservableList.EventType.REMOVED)
        .subscribe(this::finishOnListRemoved));
    addSubscription(accountStore.getResetPwdError().observe().skip(1).subscribe(this::showToast));

    addSubscription(accountStore.getHttpError().observe().skip(1).subscribe(this::onHttpError));
    addSubscription(accountStore.getServerResponse().observe().skip(1).subscribe(this::onServerResponse));

    // getSerializableExtra returns null when the extra is absent, as with startICloud, so the null
    // check keeps accountType non-null for queryDomain and server setup.
    accountType = (XMailAccountType) getIntent().getSerializableExtra("account_type");
    if (accountType == null) {
      accountType = XMailAccountType.ACCOUNT_NONE;
    }
    isICloud = getIntent().getBooleanExtra("is_iCloud", false);
    isExchange = getIntent().getBooleanExtra("is_exchange", false);
    is163 = getIntent().getBooleanExtra("is_163", false);
    isQq = getIntent().getBooleanExtra("is_qq", false);


    // combineLatest waits until both inputs have emitted (textChanges emits the current text on
    // subscribe). It then enables the button only when the normalized email and the password both
    // pass validation, and distinctUntilChanged avoids repeated setEnabled calls. Each keystroke
    // also clears the error marks on both fields through the doOnNext hooks.
    Observable.combineLatest(RxTextView.textChanges(emailEditText).doOnNext(this::onEmailTextChanged)
            .map(ValidityCheckUtil::normalizeEmail).map(s -> ValidityCheckUtil.isValidEmail(s)),
        RxTextView.textChanges(pwdEditText).doOnNext(this::onPasswordTextChanged)
            .map(password -> ValidityCheckUtil.isValidPassword(password)),
        (email, password) -> email && password).distinctUntilChanged().subscribe(addEmailBtn::setEnabled);

    emailEditText.setOnFocusChangeListener(this::onEmailFocusChanged);
    pwdEditText.setOnFocusChangeListener(this::onPasswordFocusChanged);

    // Only the 163 and QQ flows show the auth-code button, which opens the provider's mail site;
    // the password hint then also mentions an authentication code.
    if (is163 || isQq) {
      pwdEditText.setHint(R.string.hint_password_or_authentication_code);
      RxView.clicks(getAuthCodeBtn).subscribe(this::onMailWebsiteClick);
    } else {
      getAuthCodeBtn.setVisibility(View.GONE);
    }
  }

  private void onNavigationClick(View view) {
    onBackPressed();
  }

  private void onShowPasswordChanged(CompoundButton buttonView, boolean isChecked) {
    ViewUtil.setPasswordVisible(pwdEditText, isChecked);
  }

  private void finishOnLoadingState(LoadingState state) {
    finish();
  }

  private void finishOnLoginState(AccountStore.LoginState state) {
    finish();
  }

  private void showError(String error) {
    errorTextView.setText(error);
  }

  private void finishOnListRemoved(ObservableList.EventType type) {
    finish();
  }

  private void showToast(String m) {
    Toast.makeText(this, m, Toast.LENGTH_SHORT).show();
  }

  private void onServerResponse(XServerResponse response) {
    // Only a mail auth error is handled. A logged-in Exchange flow goes to Exchange setup, a 163
    // or QQ flow gets the explanatory dialog, and any other case is ignored.
    if (response.getResult() == XResponseType.ERROR_MAIL_AUTH_ERROR) {
      if (AccountStore.LoginState.isLogin(accountStore.getLoginState().getValue()) && isExchange) {
        openExchangeSetup();
      } else if (isQq || is163) {
        onDiscardAndExit();
      }
    }
  }

  private void onEmailTextChanged(CharSequence s) {
    onSaveAndExit();
  }

  private void onPasswordTextChanged(CharSequence s) {
    onSaveAndExit();
  }

  final void onEmailFocusChanged(View v, boolean b) {
    clearErrorText(b);
  }

  private void onPasswordFocusChanged(View v, boolean b) {
    clearErrorText(b);
  }

  private void onMailWebsiteClick(Void v) {
    openMailWebsite();
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumed = true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    resumed = false;
  }

  @Override
  protected void setInitialized() {
    super.setInitialized();

    // The add-button click handler is subscribed here rather than in onPostCreate, so clicks are
    // handled only once the activity reports it is initialized.
    RxView.clicks(addEmailBtn).subscribe(this::onAddEmailClick);
  }

  private void onAddEmailClick(Void v) {
    // Without a network the click only shows a toast and leaves the form untouched.
    if (!NetworkUtil.isNetworkAvailable()) {
      Toast
          .makeText(getApplicationContext(), R.string.error_network_not_available, Toast.LENGTH_SHORT)
          .show();
      return;
    }
    InputMethodUtil.hideSoftInput(getCurrentFocus());

    // Focus moves to thiefEditText so neither input keeps focus once the keyboard is hidden.
    thiefEditText.requestFocus();

    String email = ValidityCheckUtil.normalizeEmail(emailEditText.getText());

    String password = pwdEditText.getText().toString();
    String domain = email.substring(email.indexOf("@") + 1, email.length());

    if (unsupportedDomains.contains(domain)) {
      new RushAlertDialog.Builder(this)
          .setMessage(R.string.error_do_not_support_mail_provider)
          .setNegativeButton(R.string.general_ok, null).show();
    } else if (isICloud && !iCloudDomains.contains(domain)) {
      emailEditText.setError(true);
      errorTextView.setText(getString(R.string.error_not_icloud_account));
    } else if ("gmail.com".equals(email.substring(email.indexOf("@") + 1, email.length()))) {
      AddGmailActivity.start(this);
      finish();
    } else if (accountStore.isAuthFailed(email)) {
      // refresh token
      mailManager.refreshToken(email, email, password);
    } else if (isExchange) {
      // When logged in, Exchange accounts are added straight through the mail manager with a
      // provider and account built locally; otherwise an email user is created through the login
      // API.
      if (AccountStore.LoginState.isLogin(accountStore.getLoginState().getValue())) {
        XMailProvider provider = buildMailProvider(email);
        XMailAccount account = buildMailAccount(email, password, provider);
        mailManager.addMailAccount(account, provider);
      } else {
        loginApi.addEmailUser(
            new EmailUser(email, null, password, email, null, 3, null, null));
      }
    } else {
      // Every remaining case asks the login API to resolve the domain, passing the account type
      // from the launch intent.
      loginApi.queryDomain(email, password, accountType);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_add_normal_email;
  }

  @Override
  public void inject(NodeGraph graph) {
    graph.injectAddNormalEmailActivity(this);
  }

  /**
   * Only clears the error state of both inputs; it runs on every text change.
   */
  private void onSaveAndExit() {
    emailEditText.setError(false);
    pwdEditText.setError(false);
  }

  /**
   * Clears the error text only when a field gains focus (b is true); losing focus leaves it.
   */
  private void clearErrorText(boolean b) {
    if (b) {
      errorTextView.setText(null);
    }
  }

  private void onLoadingStateChanged(LoadingState state) {
    // LOADING shows a non-cancelable progress dialog and keeps it in progressDialog. Any other
    // state dismisses the last one shown, and the null check covers a state change before any
    // LOADING.
    if (state == LoadingState.LOADING) {
      progressDialog =
          ProgressDialog.show(this, getString(R.string.hint_please_waiting),
              getString(R.string.hint_adding));
      progressDialog.setCancelable(false);
    } else if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  /**
   * Offers a cancel button and a detailed-steps button that opens the provider's mail website.
   */
  private void onDiscardAndExit() {
    RushAlertDialog.Builder builder = new RushAlertDialog.Builder(this);
    builder.setTitle(getResources().getString(R.string.error_unable_add_email));
    builder.setMessage(getResources().getString(R.string.error_163_qq));
    builder.setNegativeButton(getResources().getString(R.string.general_cancel), null);
    builder.setPositiveButton(getResources().getString(R.string.general_detailed_steps),
        this::onManualStepsClick);
    builder.show();
  }

  private void onManualStepsClick(DialogInterface dialogInterface, int which) {
    openMailWebsite();
  }

  private void openMailWebsite() {
    // The address depends on is163 alone, so the QQ flow and every other case get the second
    // address.
    BrowserActivity.start(this, 0, is163 ? "http://mail.163.com" : "http://mail.qq.com");
  }

  private void onHttpError(HttpErrorResponse errorResponse) {
    // E2000 gets special handling only in the Exchange flow, which opens Exchange setup, and in
    // the 163/QQ flow, which shows the dialog. In any other flow it falls through to the generic
    // error text. E1002 opens server setup, and every other code is mapped to a message shown
    // under the form.
    if ("E2000".equals(errorResponse.code)) {
      if (isExchange) {
        openExchangeSetup();
        return;
      } else if (is163 || isQq) {
        onDiscardAndExit();
        return;
      }
    }

    if ("E1002".equals(errorResponse.code)) {
      openServerSetup();
    } else {
      errorTextView.setText(ErrorCodeToToastUtil.getHttpErrorMessage(errorResponse));
    }
  }

  /**
   * Builds an unregistered, non-primary account with id 0 and empty signature, name and domain
   * credentials. mAccessToken takes the second argument, which the add click fills with the typed
   * password, and mRefreshToken is the email itself.
   */
  private XMailAccount buildMailAccount(String mEmail, String mAccessToken,
      XMailProvider mProvider) {
    XMailAccount account = new XMailAccount();
    account.mAccountId = 0;
    account.mEmail = mEmail;
    account.mAccessToken = mAccessToken;

    account.mRefreshToken = mEmail;

    account.mIsRegistered = false;
    account.mSignature = "";
    account.mFullname = "";
    account.mIsPrimary = false;

    account.mProvider = mProvider;
    account.mDomainUserName = "";
    account.mDomainPassword = "";
    return account;
  }

  /**
   * Describes an Exchange provider whose domain is taken from after the '@', as in the add click,
   * with blank server addresses, zero ports and SSL off.
   */
  private XMailProvider buildMailProvider(String email) {
    XMailProvider provider = new XMailProvider();
    provider.mDomain = email.substring(email.indexOf("@") + 1, email.length());
    provider.mMailServerProfile = 0;
    provider.mImapAddress = "";
    provider.mSmtpAddress = "";
    provider.mImapPort = 0;
    provider.mSmtpPort = 0;
    provider.mImapSsled = false;
    provider.mSmtpSsled = false;
    provider.mEnterpriseType = XMailAccountType.ACCOUNT_NONE;
    provider.mMailType = XMailType.MAIL_EXCHANGE;
    return provider;
  }

  /**
   * Both setup launchers read the current field text and do nothing while the activity is paused,
   * so a response that arrives in the background opens no new screen.
   */
  private void openExchangeSetup() {
    if (resumed) {
      SetUpExchangeActivity.start(this, ValidityCheckUtil.normalizeEmail(emailEditText.getText()),
          pwdEditText.getText().toString());
    }
  }

  private void openServerSetup() {
    if (resumed) {
      SetUpServerActivity.start(this, ValidityCheckUtil.normalizeEmail(emailEditText.getText()),
          pwdEditText.getText().toString(), accountType);
    }
  }

  /**
   * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
   * context, so each launcher adds it in that case.
   */
  public static void start(Context context, XMailAccountType accountType) {
    Intent intent = new Intent(context, AddNormalEmailActivity.class);
    intent.putExtra("account_type", accountType);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * This and the following launchers set one flag extra and no account type, so the screen runs
   * with ACCOUNT_NONE.
   */
  public static void startICloud(Context context) {
    Intent intent = new Intent(context, AddNormalEmailActivity.class);
    intent.putExtra("is_iCloud", true);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public static void startExchange(Context context) {
    Intent intent = new Intent(context, AddNormalEmailActivity.class);
    intent.putExtra("is_exchange", true);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public static void start163(Context context) {
    Intent intent = new Intent(context, AddNormalEmailActivity.class);
    intent.putExtra("is_163", true);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public static void startQq(Context context) {
    Intent intent = new Intent(context, AddNormalEmailActivity.class);
    intent.putExtra("is_qq", true);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
