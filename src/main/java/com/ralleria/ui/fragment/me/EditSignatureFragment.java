/*
 * Lets the user edit the signature of one mail account, chosen by the email passed to newInstance.
 * markContentReady finds the matching account in the mail manager and fills the edit text. The OK
 * menu item compares the text with the loaded signature and either writes the new value back
 * through the mail manager or closes the screen. The account store's update-loading state,
 * observed from onViewCreated, shows a blocking progress dialog while loading and finishes the
 * activity once it reaches IDLE.
 */
package com.ralleria.ui.fragment.me;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxMenuItem;
import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.fragment.FragmentNode;
import com.ralleria.utils.InputMethodUtil;
import com.ralleria.utils.mail.MailSignatureUtil;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailAccount;

import javax.inject.Inject;

public class EditSignatureFragment extends FragmentNode {

    @Inject IMailManager mailManager;
    @Inject AccountStore accountStore;

    @Bind(R.id.signature_edit_text) EditText signatureEditText;

    private XMailAccount mailAccount;
    private String signature;

    private ProgressDialog progressDialog;

    public EditSignatureFragment() {
        // Android calls onCreateOptionsMenu only when this is set, and that is where the OK item
        // gets its click handler.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_group_edit, menu);
        RxMenuItem.clicks(menu.findItem(R.id.menu_ok))
                .subscribe(this::onOkClicked);
    }

    private void onOkClicked(Void avoid) {
        getMail();
    }

    @Override
    protected void markContentReady() {
        super.markContentReady();
        // Picks the first account whose email equals the "email" argument set by newInstance; when
        // none match, mailAccount stays null and the screen is closed below.
        for (XMailAccount account : mailManager.getMailAccounts()) {
            if (account.getEmail().equals(getArguments().getString("email"))) {
                this.mailAccount = account;
                this.signature = MailSignatureUtil.getSignatureOrDefault(mailAccount);
                break;
            }
        }
        if (mailAccount == null) {
            getActivity().finish();
            return;
        }
        signatureEditText.setText(signature);
        // Puts the cursor after the last character, for example at index 12 for a 12-character
        // signature.
        signatureEditText.setSelection(signature.length());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // skip(1) drops the first emitted loading state, so only the states that follow drive the
        // dialog and the closing of the screen.
        addSubscription(accountStore.getUpdateAccountLoading().observe().skip(1).subscribe(this::onLoadingStateChanged));
        // Opens the keyboard along with the screen; onDestroyView hides it again.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override protected int getLayoutId() {
        return R.layout.me_edit_signature;
    }

    @Override protected boolean usesDataBinding() {
        return false;
    }

    @Override public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectEditSignatureFragment(this);
    }

    @Override public void onDestroyView() {
        InputMethodUtil.hideSoftInput(signatureEditText);
        super.onDestroyView();
    }

    // Saves the edited signature, or closes the screen when nothing changed.
    private void getMail(){
        String modifyEditText = signatureEditText.getText().toString();
        // Text that is unchanged, including text edited back to the original, just closes the
        // screen. Otherwise the account is changed and handed to the mail manager, and the screen
        // stays open here; closing is left to onLoadingStateChanged when an IDLE state arrives.
        if (!modifyEditText.equals(signature)) {
            mailAccount.mSignature = modifyEditText;
            mailManager.updateMailAccount(mailAccount);
        } else {
            getActivity().finish();
        }
    }

    private void onLoadingStateChanged(LoadingState state) {
        // LOADING shows a dialog the user cannot cancel. Any other state dismisses a dialog that
        // was shown, and only IDLE also closes the screen, so other states leave the user on the
        // editor.
        if (state == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.hint_please_waiting), getString(R.string.hint_updating));
            progressDialog.setCancelable(false);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (state == LoadingState.IDLE) {
                getActivity().finish();
            }
        }
    }

    public static EditSignatureFragment newInstance(@NonNull String email) {
        Bundle args = new Bundle();
        args.putString("email", email);

        EditSignatureFragment fragment = new EditSignatureFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
