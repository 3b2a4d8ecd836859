/*
 * Shows one mail account, given by email, with a signature-edit entry and a delete button.
 * onCreate reads the email from the arguments, and markContentReady enables deletion only for a
 * non-primary account. A click asks for confirmation, and confirming asks the mail manager to
 * delete the account. onViewCreated watches the account store's delete loading state to show a
 * progress dialog and close the activity once deletion reaches IDLE.
 */
package com.ralleria.ui.fragment.me;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.View;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.activity.me.MeNavigateActivity;
import com.ralleria.ui.fragment.FragmentNode;
import com.ralleria.ui.widget.RushAlertDialog;
import com.weldera.rush.core.IMailManager;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

/**
 * Shows account details including delete and signature editing.
 */
public class AccountDetailsFragment extends FragmentNode {
    @Inject
    IMailManager mailManager;

    @Inject
    AccountStore accountStore;

    @Bind(R.id.signature)
    View signatureItem;

    @Bind(R.id.delete_email_btn)
    View deleteEmailBtn;

    private String email;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Stays null when no arguments were set; newInstance always stores the email under
            // this key.
            email = getArguments().getString("email");
        }
    }

    @Override
    protected void markContentReady() {
        super.markContentReady();

        // Calling equals on email requires it to be non-null, which holds when the fragment was
        // created through newInstance with a non-null email.
        if (email.equals(mailManager.primaryMailAccount())) {
            deleteEmailBtn.setEnabled(false); // don't allow to delete primary mail account.
        } else {
            deleteEmailBtn.setEnabled(true);
            deleteEmailBtn.setOnClickListener(this::onDeleteEmailClick);
        }
    }

    @VisibleForTesting
    final void onDeleteEmailClick(View v) {
        getMail();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // skip(1) drops the first emitted state, so only later changes drive the dialog and the
        // activity finish.
        addSubscription(accountStore.getDeleteAccountLoading().observe()
                .skip(1)
                .subscribe(this::onDeleteStateChanged)
        );

        // Edit Signature.
        signatureItem.setOnClickListener(this::onEditSignatureClick);
    }

    private void onEditSignatureClick(View view) {
        MeNavigateActivity.startWithEmail(getContext(), "edit_signature_page", email);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_account_detail;
    }

    @Override
    protected boolean usesDataBinding() {
        return false;
    }

    @Override
    public void inject(NodeGraph component) {
        component.injectAccountDetailsFragment(this);
    }

    /**
     * Shows a confirmation dialog; only the positive button leads to deleteEmail, and the negative
     * one just dismisses the dialog.
     */
    private void getMail() {
        new RushAlertDialog.Builder(getContext())
                .setMessage(R.string.me_delete_email_from_your_rush_account)
                .setPositiveButton(R.string.general_delete, this::deleteEmail)
                .setNegativeButton(R.string.general_cancel, (d, w) -> d.dismiss())
                .show();
    }

    /**
     * The dialog and button index are ignored; the account list holds only this fragment's email,
     * copied into a mutable ArrayList from the singleton list.
     */
    @VisibleForTesting
    final void deleteEmail(DialogInterface d, int w) {
        // delete current email.
        mailManager.deleteMailAccounts(new ArrayList<>(Collections.singletonList(email)));
    }

    /**
     * LOADING opens a non-cancelable dialog; any other state dismisses it, and only IDLE then
     * finishes the activity, so ERROR leaves the screen open with no message.
     */
    private void onDeleteStateChanged(LoadingState state) {
        if (state == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.hint_please_waiting), getString(R.string.hint_deleting));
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

    public static AccountDetailsFragment newInstance(String email) {
        Bundle args = new Bundle();
        args.putString("email", email);
        AccountDetailsFragment fragment = new AccountDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
