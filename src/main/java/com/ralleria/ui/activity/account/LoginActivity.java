/*
 * Runs the login screen: it sets up the toolbar, shows the sign-up or switch-server entries, and
 * lets the user log in with email and password. The "has_sign_up_entry" intent extra decides which
 * extra views appear and whether the email field offers known mail accounts. Account-store streams
 * drive the result: a Rush-user login state closes the screen, login errors appear as toasts,
 * loading shows a blocking progress dialog, and HTTP errors appear in errorTextView. The login
 * button is enabled only while both fields hold valid values, and a click sends the normalized
 * email and the password to loginApi.
 */
package com.ralleria.ui.activity.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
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
import com.ralleria.account.AccountStore.LoginState;
import com.ralleria.api.login.ILoginApi;
import com.ralleria.api.login.http.entity.HttpErrorResponse;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.widget.account.AccountAutoCompleteTextView;
import com.ralleria.ui.widget.account.AccountEditText;
import com.ralleria.utils.ErrorCodeToToastUtil;
import com.ralleria.utils.InputMethodUtil;
import com.ralleria.utils.NetworkUtil;
import com.ralleria.utils.ValidityCheckUtil;
import com.ralleria.utils.ViewUtil;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailAccount;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class LoginActivity extends ActivityNode {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.error_text)
    TextView errorTextView;
    @Bind(R.id.email)
    AccountAutoCompleteTextView emailEditText;
    @Bind(R.id.pwd)
    AccountEditText pwdEditText;
    @Bind(R.id.pwd_checkbox)
    CheckBox showPwdCheckBox;
    @Bind(R.id.btn_login)
    View loginBtn;
    @Bind(R.id.sign_up)
    TextView signUpView;
    @Bind(R.id.switch_server)
    View switchServerView;
    @Bind(R.id.bottom_switch_server)
    TextView bottomSwitchServerView;
    @Bind(R.id.forget_pwd)
    TextView forgetPwdView;
    @Bind(R.id.thief_edit)
    EditText thiefEditText;

    /**
     * onPostCreate dereferences accountStore at once, so it must already be set by then.
     */
    AccountStore accountStore;
    IMailManager mailManager;
    ILoginApi loginApi;


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_general_cancel_left);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);

        getSupportActionBar().setTitle(R.string.account_login);

        showPwdCheckBox.setOnCheckedChangeListener(this::setPasswordVisibility);

        Intent intent = getIntent();
        if (intent != null) {
            // getBooleanExtra returns false when the extra is absent, so that case takes the else
            // branch and shows only the top switch-server view.
            Boolean flag = intent.getBooleanExtra("has_sign_up_entry",
                    false);
            if (flag) {
                // On the sign-up path the keyboard starts hidden, and the screen shows the sign-up
                // link and the underlined bottom switch-server entry instead.
                this.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                signUpView.setVisibility(View.VISIBLE);
                signUpView.setOnClickListener(this::openSignUp);
                bottomSwitchServerView.setVisibility(View.VISIBLE);
                bottomSwitchServerView.setTextColor(ContextCompat.getColor(this,
                        R.color.color_sticky_index));
                bottomSwitchServerView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            } else {
                switchServerView.setVisibility(View.VISIBLE);
            }
        }

        // Only login states for which isRushUser is true get through, and any one of them finishes
        // the activity.
        addSubscription(accountStore.getLoginState().observe()
                .filter(LoginState::isRushUser)
                .subscribe(this::onLoginStateChanged));

        // skip(1) drops the first value each of these three streams delivers, so only later
        // changes show a toast, the progress dialog or the inline error.
        addSubscription(accountStore.getLoginError().observe().skip(1).subscribe(this::showToast));
        addSubscription(accountStore.getLoginLoading().observe().skip(1).subscribe(this::onLoadingStateChanged));
        addSubscription(accountStore.getHttpError().observe().skip(1).subscribe(this::showLoginError));

        Observable.combineLatest(
                RxTextView.textChanges(emailEditText)
                        .doOnNext(this::onEmailTextChanged)
                        .map(ValidityCheckUtil::normalizeEmail)
                        .map(ValidityCheckUtil::isValidEmail),
                RxTextView.textChanges(pwdEditText)
                        .doOnNext(this::onPwdTextChanged)
                        .map(ValidityCheckUtil::isValidPassword),
                (email, pwd) -> email && pwd)
                .distinctUntilChanged()
                .subscribe(loginBtn::setEnabled);

        RxView.clicks(loginBtn).subscribe(this::onLoginClicked);
        RxView.clicks(forgetPwdView).subscribe(this::onForgetPwdClicked);

        emailEditText.setOnFocusChangeListener(this::onEmailFocusChanged);
        pwdEditText.setOnFocusChangeListener(this::onPwdFocusChanged);

    }

    private void onNavigationClicked(View view) {
        this.onBackPressed();
    }

    private void setPasswordVisibility(CompoundButton buttonView, boolean show) {
        ViewUtil.setPasswordVisible(pwdEditText, show);
    }

    private void openSignUp(View view) {
        startActivity(new Intent(this, SignUpActivity.class));
        finish();
    }

    /**
     * The emitted state is not inspected; any state that passes the filter closes the screen.
     */
    private void onLoginStateChanged(LoginState loginState) {
        finish();
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void onEmailTextChanged(CharSequence s) {
        onSaveAndExit();
    }

    private void onPwdTextChanged(CharSequence s) {
        onSaveAndExit();
    }

    private void onLoginClicked(Void v) {
        // When no network is available, the user only sees a toast and no login request is made.
        if (!NetworkUtil.isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), R.string.error_network_not_available,
                    Toast.LENGTH_SHORT).show();
        } else {
            InputMethodUtil.hideSoftInput(getCurrentFocus());
            // Move focus to a hidden field so the input fields lose it
            thiefEditText.requestFocus();
            // The email gets the same normalization used to check validity, so the value sent
            // matches the one that enabled the button.
            loginApi.login(ValidityCheckUtil.normalizeEmail(emailEditText.getText()), pwdEditText.getText
                    ().toString());
        }
    }

    private void onForgetPwdClicked(Void v) {
        startActivity(new Intent(this, ResetPasswordActivity.class));
        finish();
    }

    /**
     * Only gaining focus clears the error text; losing focus leaves it visible.
     */
    final void onEmailFocusChanged(View v, boolean hasFocus) {
        clearErrorText(hasFocus);
    }

    private void onPwdFocusChanged(View v, boolean hasFocus) {
        clearErrorText(hasFocus);
    }

    /**
     * With the sign-up entry flag set, the email field's dropdown offers the address of every
     * account mailManager returns; without it, no adapter is set.
     */
    @Override
    protected void setInitialized() {
        super.setInitialized();
        Intent intent = getIntent();
        if (intent != null) {
            Boolean flag = intent.getBooleanExtra("has_sign_up_entry",
                    false);
            if (flag) {
                List<String> accountList = new ArrayList<>();

                for (XMailAccount account : mailManager.getMailAccounts()) {
                    accountList.add(account.getEmail());
                }

                emailEditText.setAdapter(new ArrayAdapter<>(LoginActivity.this,
                        android.R.layout.simple_dropdown_item_1line, accountList));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectLoginActivity(this);
    }

    /**
     * Despite its name, this only resets the error flag on both input fields and is called on
     * every text change.
     */
    private void onSaveAndExit() {
        emailEditText.setError(false);
        pwdEditText.setError(false);
    }

    private void clearErrorText(boolean hasFocus) {
        if (hasFocus) {
            errorTextView.setText(null);
        }
    }

    /**
     * Holds the dialog shown for the latest LOADING state; stays null until the first LOADING
     * arrives.
     */
    private ProgressDialog progressDialog;

    /**
     * Any state other than LOADING dismisses the dialog if one exists. setCancelable(false) keeps
     * the user from closing it while the login is in progress.
     */
    private void onLoadingStateChanged(LoadingState state) {
        if (state == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(this, getString(R.string.hint_please_waiting),
                    getString(R.string.hint_during_login));
            progressDialog.setCancelable(false);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * The error is shown inline and stays until the email or password field gains focus.
     */
    private void showLoginError(HttpErrorResponse errorResponse) {
        errorTextView.setText(ErrorCodeToToastUtil.getHttpErrorMessage(errorResponse));
    }
}
