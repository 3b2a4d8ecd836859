/*
 * Screen for entering the current password, a new one and its repeat, and then sending the change.
 * onViewCreated wires three store observers that drive one shared progress dialog and toasts. It
 * enables the save button only while all three fields pass ValidityCheckUtil.isValidPassword, and
 * hooks each checkbox to reveal its own field. A save click runs local checks and only then calls
 * preferenceManager.updatePassword. The injected stores must be set before onViewCreated, which
 * dereferences them at once.
 */
package com.ralleria.ui.fragment.me;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.fragment.FragmentNode;
import com.ralleria.utils.ErrorCodeToToastUtil;
import com.ralleria.utils.InputMethodUtil;
import com.ralleria.utils.ValidityCheckUtil;
import com.ralleria.utils.ViewUtil;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.XServerResponse;

import rx.Observable;

public class ChangePasswordFragment extends FragmentNode {

    @Bind(R.id.current_edittext)
    EditText currentPwdEditText;
    @Bind(R.id.view_current)
    CheckBox showCurrentCheckBox;

    @Bind(R.id.new_edittext)
    EditText newPwdEditText;
    @Bind(R.id.view_new)
    CheckBox showNewCheckBox;

    @Bind(R.id.verify_new_edittext)
    EditText verifyPwdEditText;
    @Bind(R.id.verify_new)
    CheckBox showNewVerifyCheckBox;

    /**
     * Receives focus in save, so none of the password fields keeps it.
     */
    @Bind(R.id.thief_edit)
    EditText thiefEditText;

    @Bind(R.id.save)
    View saveBtn;

    IPreferenceManager preferenceManager;
    PersonalPreferenceStore preferenceStore;

    AccountStore accountStore;

    /**
     * Shared by the password and logout flows. It holds the last dialog shown, so a later
     * non-loading state can dismiss it, and it stays null until the first LOADING state.
     */
    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.me_change_password;
    }

    @Override
    protected boolean usesDataBinding() {
        return false;
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectChangePasswordFragment(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // skip(1) drops the first value each of these observables emits, so only later values
        // reach the handlers. The password and logout states both end up in handleLoadingState.
        addSubscription(preferenceStore.getPasswordState().observe().skip(1).subscribe(t -> updateLoadingState(t)));
        addSubscription(preferenceStore.getServerResponse().observe().skip(1).subscribe(t -> showResultToast(t)));
        addSubscription(accountStore.getLogoutLoading().observe().skip(1).subscribe(t -> handleLogoutState(t)));

        final Observable<Boolean> completionObservable;
        // combineLatest waits until all three fields have emitted, and RxTextView.textChanges
        // emits each field's current text on subscription, so the button state is set at once.
        // Example: three valid entries give true, and clearing the repeat field then gives false.
        // distinctUntilChanged passes only real flips to setEnabled.
        completionObservable =
            Observable
                .combineLatest(RxTextView.textChanges(currentPwdEditText).map(text -> ValidityCheckUtil.isValidPassword(text)),
                    RxTextView.textChanges(newPwdEditText).map(text -> ValidityCheckUtil.isValidPassword(text)),
                    RxTextView.textChanges(verifyPwdEditText).map(text -> ValidityCheckUtil.isValidPassword(text)),
                    (currentValid, newValid, verifyValid) -> currentValid && newValid && verifyValid).distinctUntilChanged();
        completionObservable.subscribe(saveBtn::setEnabled);

        showCurrentCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> setCurrentPasswordVisible(buttonView, isChecked));

        showNewCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> setNewPasswordVisible(buttonView, isChecked));

        showNewVerifyCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> setVerifyPasswordVisible(buttonView, isChecked));

        saveBtn.setOnClickListener(view2 -> onSaveClick(view2));

    }

    final void updateLoadingState(LoadingState state) {
        handleLoadingState(state, false);
    }

    /**
     * isLogout picks the dialog message and suppresses the success toast. Example: in the password
     * flow, LOADING then IDLE shows the updating dialog, then toasts that the new password is set
     * and dismisses the dialog. A logout IDLE only dismisses, and any other non-loading state also
     * just dismisses.
     */
    private void handleLoadingState(LoadingState state, boolean isLogout) {
        if (state == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(getContext(), getString(R.string.hint_please_waiting), isLogout ? getString(R.string.hint_during_logout) : getString(R.string.hint_updating));
            progressDialog.setCancelable(false);
        } else {
            if (!isLogout && state == LoadingState.IDLE) {
                Toast.makeText(getContext(), R.string.settings_new_password_is_set, Toast.LENGTH_SHORT).show();
            }
            // Guards against a non-loading state that arrives before any dialog was shown.
            if (progressDialog != null) progressDialog.dismiss();
        }

    }

    private void showResultToast(XServerResponse response) {
        String string = ErrorCodeToToastUtil.getErrorMessage(response.getResult());
        Toast.makeText(getContext(), string, Toast.LENGTH_SHORT).show();
    }

    private void handleLogoutState(LoadingState state) {
        handleLoadingState(state, true);
    }

    final void setCurrentPasswordVisible(CompoundButton buttonView, boolean isChecked) {
        ViewUtil.setPasswordVisible(currentPwdEditText, isChecked);
    }

    final void setNewPasswordVisible(CompoundButton buttonView, boolean isChecked) {
        ViewUtil.setPasswordVisible(newPwdEditText, isChecked);
    }

    private void setVerifyPasswordVisible(CompoundButton buttonView, boolean isChecked) {
        ViewUtil.setPasswordVisible(verifyPwdEditText, isChecked);
    }

    private void onSaveClick(View view) {
        save();
    }

    private void save() {

        // The keyboard is hidden and focus is moved before the checks, so both happen even when
        // validation fails below.
        InputMethodUtil.hideSoftInput(getActivity().getCurrentFocus());

        // move focus away from the password fields
        thiefEditText.requestFocus();

        final String current = currentPwdEditText.getText().toString();
        final String newPwd = newPwdEditText.getText().toString();
        final String verifyNewPwd = verifyPwdEditText.getText().toString();

        // The mismatch check runs before the check against the current password. Example: current
        // abc123 with new and repeat abc123 passes here but fails the next check, while new xyz789
        // with repeat xyz788 stops here.
        if (!newPwd.equals(verifyNewPwd)) {
            Toast.makeText(getContext(), R.string.error_these_passwords_not_match, Toast.LENGTH_SHORT).show();
            return;
        }

        if (newPwd.equals(current)) {
            Toast.makeText(getContext(), R.string.error_new_password_same_as_old, Toast.LENGTH_SHORT).show();
            return;
        }

        // Reached only when both checks pass, and nothing is read back from this call here.
        preferenceManager.updatePassword(current, newPwd);
    }

}
