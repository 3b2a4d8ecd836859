/*
 * Routes the first screen by login state. It subscribes to AccountStore's login state, opens
 * HomeActivity when logged in or GuideActivity on Logout, and finishes itself either way.
 */
package com.ralleria.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;

import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.activity.HomeActivity;

import javax.inject.Inject;

public class LaunchActivity extends ActivityNode {

    @Inject
    AccountStore accountStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSubscription(
                accountStore.getLoginState()
                        .subscribe((AccountStore.LoginState state) -> handleLoginState(state))
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    public void inject(NodeGraph nodes) {
        nodes.injectLaunchActivity(this);
    }

    private void handleLoginState(AccountStore.LoginState state) {
        // A state that is neither logged in nor Logout does nothing, so the screen stays until a
        // later emission decides. Finishing keeps Back from returning here.
        if (AccountStore.LoginState.isLogin(state)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else if (state == AccountStore.LoginState.Logout) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        }
    }
}
