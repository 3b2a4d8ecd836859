/*
 * Lets a user request a password-reset email: the entered address enables the submit button only
 * while it normalizes to a valid email, and a submit click sends the normalized address through
 * loginApi. Loading, error and result are not taken from that call but from three accountStore
 * streams subscribed in onPostCreate, which drive a progress dialog, an error line and a result
 * panel. View setup happens in onPostCreate, while the submit click listener is attached only in
 * setInitialized. Fields come from injection (accountStore, loginApi, preference) and view binding
 * (the @Bind fields).
 */
package com.ralleria.ui.activity.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.api.login.ILoginApi;
import com.ralleria.api.login.http.entity.HttpErrorResponse;
import com.ralleria.api.login.http.entity.ResetPwdResponse;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.widget.account.AccountEditText;
import com.ralleria.utils.ErrorCodeToToastUtil;
import com.ralleria.utils.InputMethodUtil;
import com.ralleria.utils.NetworkUtil;
import com.ralleria.utils.ServerUtil;
import com.ralleria.utils.ValidityCheckUtil;

import javax.inject.Inject;

public class ResetPasswordActivity extends ActivityNode {

    @Inject AccountStore accountStore;
    @Inject ILoginApi loginApi;
    @Bind(R.id.toolbar) Toolbar toolbar;

    @Bind(R.id.thief_edit) EditText thiefEditText;
    @Bind(R.id.error_text) TextView errorTextView;
    @Bind(R.id.email) AccountEditText emailEditText;
    @Bind(R.id.btn_submit) View submitBtn;

    @Bind(R.id.reset_result_container) View resultContainer;
    @Bind(R.id.reset_hint_email) TextView resultEmailText;
    @Bind(R.id.reset_hint_server) TextView resultServerText;
    @Bind(R.id.reset_hint_detail) TextView resultDetailText;

    /**
     * Holds the most recently shown loading dialog so a later non-loading state can dismiss it; it
     * stays null until the first LOADING state.
     */
    private ProgressDialog progressDialog;

    @Inject Preference preference;
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_general_cancel_left);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);

        getSupportActionBar().setTitle(R.string.settings_forget_password);

        // skip(1) discards the first value each store stream emits, so the handlers react only to
        // values that follow it.
        addSubscription(accountStore.getHttpError()
                .observe()
                .skip(1)
                .subscribe(this::showError));

        addSubscription(accountStore.getResetPwdLoading()
                .observe()
                .skip(1)
                .subscribe(this::showLoading));

        addSubscription(accountStore.getResetPwdResponse()
                .observe()
                .skip(1)
                .filter(response ->
                {
                    return (response != null);
                })
                .subscribe(this::showResetResult));

        // Enable the submit button only while the entered account is valid
        RxTextView.textChanges(emailEditText)
                .doOnNext(this::onEmailTextChanged)
                .map(ValidityCheckUtil::normalizeEmail)
                .map(ValidityCheckUtil::isValidEmail)
                .subscribe(submitBtn::setEnabled);

        emailEditText.setOnFocusChangeListener(this::onEmailFocusChanged);
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    private void onEmailTextChanged(CharSequence text) {
        onSaveAndExit();
    }

    /**
     * Only gaining focus clears the error text; losing focus leaves it as it is.
     */
    final void onEmailFocusChanged(View v, boolean focused) {
        resetErrorText(focused);
    }

    @Override
    protected void setInitialized() {
        super.setInitialized();

        // Clicks are handled only once setInitialized has run, since the listener is attached here
        // rather than in onPostCreate.
        RxView.clicks(submitBtn).subscribe(aVoid -> onSubmitClicked(aVoid));
    }

    private void onSubmitClicked(Void aVoid) {
        // Without a network only a toast is shown and no request is sent.
        if (!NetworkUtil.isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), R.string.error_network_not_available,
                    Toast.LENGTH_SHORT).show();
        } else {
            InputMethodUtil.hideSoftInput(getCurrentFocus());

            // Moving focus to thiefEditText takes it off the email field before the request goes
            // out.
            thiefEditText.requestFocus();
            // The same normalizeEmail used to enable the button is applied to the sent address, so
            // the address that was validated is the one sent.
            loginApi.resetPassword(ValidityCheckUtil.normalizeEmail(emailEditText.getText()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    public void inject(NodeGraph injector) {
        injector.injectResetPasswordActivity(this);
    }

    private void onSaveAndExit() {
        emailEditText.setError(false);
    }

    private void resetErrorText(boolean focused) {
        if (focused) {
            errorTextView.setText(null);
        }
    }

    private void showLoading(LoadingState loadState) {
        // Any state other than LOADING dismisses the current dialog if one exists; the dialog is
        // made non-cancelable so the user cannot close it while loading.
        if (loadState == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(this, null, null);
            progressDialog.setContentView(R.layout.progress_layout);
            progressDialog.setCancelable(false);

        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    private void showResetResult(ResetPwdResponse response) {
        InputMethodUtil.hideSoftInput(getCurrentFocus());
        resultContainer.setVisibility(View.VISIBLE);

        // The server line is shown only when the store reports a switched server; the stored
        // server_type preference, falling back to ServerUtil.getServerType(), picks the China or
        // international label.
        if (accountStore.isResetServerSwitched()) {
            resultServerText.setVisibility(View.VISIBLE);

            String server;
            if (preference.getInt("server_type", ServerUtil.getServerType())
                    == ServerUtil.CN_SERVER) {
                server = getString(R.string.account_china);
            } else {
                server = getString(R.string.account_international);
            }

            String serverText =
                    getString(R.string.account_account_belong_to_which_server, server);

            SpannableString spannedServerText = new SpannableString(serverText);
            ForegroundColorSpan colorSpan =
                    new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary));
            // The span colors the first occurrence of the label inside the formatted text; for
            // example, a label of length 5 found at index 12 is colored from 12 to 17.
            spannedServerText.setSpan(colorSpan, serverText.indexOf(server),
                    serverText.indexOf(server) + server.length(), 0);

            resultServerText.setText(spannedServerText);
        }

        // The response's email is highlighted the same way in both the ID hint and the sent-email
        // detail text.
        String email = response.email;
        String emailHintText = getString(R.string.settings_your_rush_id_is, email);
        SpannableString spannedEmailHintText = new SpannableString(emailHintText);
        ForegroundColorSpan colorSpan =
                new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary));
        spannedEmailHintText.setSpan(colorSpan, emailHintText.indexOf(email),
                emailHintText.indexOf(email) + email.length(), 0);
        resultEmailText.setText(spannedEmailHintText);

        String detailText = getString(R.string.settings_password_resetting_email_has_been_sent, email);
        SpannableString spannedDetailText = new SpannableString(detailText);
        ForegroundColorSpan colorSpan1 =
                new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary));
        spannedDetailText.setSpan(colorSpan1, detailText.indexOf(email),
                detailText.indexOf(email) + email.length(), 0);
        resultDetailText.setText(spannedDetailText);
    }

    private void showError(HttpErrorResponse error) {
        // Error code E1012 additionally marks the email field as erroneous; every error, including
        // this one, also sets the message text from ErrorCodeToToastUtil.
        if ("E1012".equals(error.code)) {
            emailEditText.setError(true);
        }

        errorTextView.setText(ErrorCodeToToastUtil.getHttpErrorMessage(error));
    }
}
