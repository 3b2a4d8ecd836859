/*
 * Shows the user's mail accounts as a list and opens an add-email screen. onViewCreated fills the
 * list once and subscribes to the account store so that each change rebuilds it through getMail.
 * Tapping a row opens that account's details page. A successful add-email result, recognised by
 * request code 100, starts an intent that carries a URI from Navigator.
 */
package com.ralleria.ui.fragment.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.mail.utils.MailAccountUtils;
import com.ralleria.ui.activity.account.AddEmailActivity;
import com.ralleria.ui.activity.me.MeNavigateActivity;
import com.ralleria.ui.fragment.FragmentNode;
import com.ralleria.ui.navigation.Navigator;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailAccount;

import javax.inject.Inject;

public class ManageAccountsFragment extends FragmentNode {

    @Inject IMailManager mailManager;

    @Inject AccountStore accountStore;

    @Bind(R.id.add_email_btn) View addEmailBtn;
    @Bind(R.id.email_container) LinearLayout emailListContainer;

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the list from the current accounts before any change event arrives.
        getMail();

        RxView.clicks(addEmailBtn)
                .subscribe(this::onAddEmailClicked);

        addSubscription(accountStore.getMailAccounts().subscribe(this::onAccountsChanged));
    }

    private void onAddEmailClicked(Void avoid) {
        // Request code 100 is matched again in onActivityResult.
        startActivityForResult(new Intent(getActivity(), AddEmailActivity.class), 100);
    }

    private void onAccountsChanged(ObservableList.EventType eventType) {
        getMail();
    }

    @Override protected int getLayoutId() {
        return R.layout.me_manage_accounts;
    }

    @Override protected boolean usesDataBinding() {
        return false;
    }

    @Override public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectManageAccountsFragment(this);
    }

    // Rebuilds the account list between two dividers.
    private void getMail() {
        // Clearing first keeps repeated rebuilds from stacking old rows.
        emailListContainer.removeAllViews();
        emailListContainer.addView(refreshIfAlive(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ObservableList<XMailAccount> accounts = accountStore.getMailAccounts();
        // For three accounts the container ends up with five children: divider, row, row, row
        // (with its own divider hidden), divider. With no accounts it holds just the two dividers.
        for (int i = 0; i < accounts.size(); i++) {
            XMailAccount account = accounts.get(i);
            @SuppressLint("InflateParams")
            View emailView = LayoutInflater.from(getContext()).inflate(R.layout.me_email_item, null);
            TextView emailTv = (TextView) emailView.findViewById(R.id.email);
            ImageView iconIv = (ImageView) emailView.findViewById(R.id.icon);
            View divider = emailView.findViewById(R.id.email_divider);
            // The last row hides its own divider because the closing divider added after the loop
            // already separates it.
            if (i == accounts.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            iconIv.setImageResource(MailAccountUtils.getChooseIconRes(account));
            emailTv.setText(account.getEmail());
            // The lambda captures this iteration's account, so each row opens its own account.
            emailView.setOnClickListener(v -> onAccountClicked(account, v));
            emailListContainer.addView(emailView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        emailListContainer.addView(refreshIfAlive(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    final void onAccountClicked(XMailAccount account, View view) {
        // Opens the details page keyed by the account's email.
        MeNavigateActivity.startWithEmail(getContext(), "account_details_page", account.getEmail());
    }

    // Creates a list divider view.
    private View refreshIfAlive() {
        View divider = new View(getContext());
        divider.setBackgroundResource(R.drawable.shape_list_divider);
        return divider;
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Other result codes are ignored.
                if (resultCode == Activity.RESULT_OK) {
                    onAddEmailResult();
                }
                break;
        }
    }

    private void onAddEmailResult() {
        Intent resultIntent = new Intent();
        // The intent has only data and no target class, so the system resolves the activity from
        // the URI.
        resultIntent.setData(Navigator.buildUri(0));
        startActivity(resultIntent);
    }
}
