/*
 * Shows the security screen, whose one bound item, the change-password entry, opens the
 * change-password page through MeNavigateActivity when tapped.
 */
package com.ralleria.ui.fragment.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.ui.activity.me.MeNavigateActivity;
import com.ralleria.ui.fragment.FragmentNode;

public class SecurityFragment extends FragmentNode {

    @Bind(R.id.change_pwd) View changePwdItem;

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        changePwdItem.setOnClickListener(this::onChangePasswordClicked);
    }

    private void onChangePasswordClicked(View view) {
        // The page name "change_password_page" is the only key passed here; unlike the account
        // details page, no email goes with it.
        MeNavigateActivity.start(getContext(), "change_password_page");
    }

    @Override protected int getLayoutId() {
        return R.layout.me_security;
    }

    @Override protected boolean usesDataBinding() {
        return false;
    }
}
