/*
 * Shows a screen with a back-navigating toolbar and a MailFailBundleListFragment found in the
 * layout. onCreate sets up the toolbar and stores the fragment and the intent's "email" extra.
 * When the base class calls setInitialized, that email is handed to the fragment's loadAccount.
 */
package com.ralleria.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.ui.fragment.MailFailBundleListFragment;

public class MailFailBundleListActivity extends ActivityNode {
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    private MailFailBundleListFragment fragment;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));

        // Found by id, so the layout from getLayoutId must declare this fragment.
        fragment = (MailFailBundleListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        email = getIntent().getStringExtra("email");
    }

    private void onNavigationClick(View view){
        onBackPressed();
    }

    @Override
    protected void setInitialized() {
        super.setInitialized();
        // Needs fragment and email from onCreate to be set before this hook runs.
        fragment.loadAccount(email);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mail_fail_bundle_list;
    }

    public static void launch(Context context){
        Intent intent = new Intent(context, MailFailBundleListActivity.class);
        context.startActivity(intent);
    }
}
