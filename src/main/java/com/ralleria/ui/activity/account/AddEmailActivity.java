/*
 * Presents a list of mail-provider rows, each of which opens the matching add-account screen, with
 * several rows shown or hidden by boolean resources. On creation it reads the login state once and
 * picks what closes the screen: when logged in, a later IDLE from the add-account or bind loading
 * state; when not, a switch to logged in. Either path ends in onSaveAndExit, which returns
 * RESULT_OK. Only while logged out, an options menu opens a popup for choosing between the China
 * and overseas servers, and the choice is saved as the "server_type" preference.
 */
package com.ralleria.ui.activity.account;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.utils.ServerUtil;
import com.ralleria.utils.SystemUtil;
import com.weldera.rush.core.XMailAccountType;

import javax.inject.Inject;

public class AddEmailActivity extends ActivityNode {

    /**
     * Filled by inject(NodeGraph), then read in onPostCreate and onCreateOptionsMenu, so it must
     * be injected before either runs.
     */
    @Inject AccountStore accountStore;
    /**
     * Holds the chosen server under the "server_type" int key; showServerPopup reads it and the
     * two server click handlers write it.
     */
    @Inject
    Preference serverPreference;

    /**
     * These fields are filled by AddEmailActivity$$ViewBinder under the same ids and go back to
     * null after unbind.
     */
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.btn_gmail) View btnAddGmail;
    @Bind(R.id.qq_ent_container) View btnAddQQEnterpriseMail;
    @Bind(R.id.qq_container) View btnAddQQMail;
    @Bind(R.id.btn_googleApps) View btnAddGoogleApps;
    @Bind(R.id.btn_icloud) View btnAddiCloud;
    @Bind(R.id.btn_exchange) View btnAddExchange;
    @Bind(R.id.netease_ent_container) View btnAddNeteaseEntrtprise;
    @Bind(R.id.netease_163_container) View btnAddNetease163;
    @Bind(R.id.netease_126_container) View btnAddNetease126;
    @Bind(R.id.yahoo_container) View btnAddYahoo;
    @Bind(R.id.yahoo_jp_container) View btnAddYahooJP;
    @Bind(R.id.btn_otherEmail) View btnAddOtherEmail;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The toolbar must be installed as the action bar before getSupportActionBar below, which
        // would otherwise have no bar to return.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_general_cancel_left);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        getSupportActionBar().setTitle(R.string.account_add_email);

        // The login state is checked only here, so the branch is fixed for the life of this
        // screen; a user who logs in later still takes the logged-out path.
        if (AccountStore.LoginState.isLogin(accountStore.getLoginState().getValue())) {
            // Logged in: finish once a following loading state turns idle
            addSubscription(accountStore.getAddAccountLoading().observe()
                    .skip(1)
                    .filter(state -> state == LoadingState.IDLE)
                    .subscribe(this::onEmailListLoaded));
            // skip(1) discards the first emitted value, so only a later transition to IDLE closes
            // the screen; if the first value is already IDLE, the screen stays open until another
            // IDLE arrives.
            addSubscription(accountStore.getBindLoading().observe()
                    .skip(1)
                    .filter(state -> state == LoadingState.IDLE)
                    .subscribe(this::onMailboxLoaded));
        } else {
            // Not logged in: finish once the user is logged in
            addSubscription(accountStore.getLoginState().observe()
                    .filter(AccountStore.LoginState::isLogin)
                    .subscribe(this::onLoginStateChanged));
        }

        // Each row routes to one handler below, and every handler only starts another activity, so
        // this screen stays open until one of the subscriptions above finishes it.
        btnAddGmail.setOnClickListener(this::onGmailClick);
        btnAddGoogleApps.setOnClickListener(this::onGoogleAppsClick);
        btnAddiCloud.setOnClickListener(this::onICloudClick);
        btnAddExchange.setOnClickListener(this::onExchangeClick);
        btnAddQQEnterpriseMail.setOnClickListener(this::onQQEnterpriseClick);
        btnAddNeteaseEntrtprise.setOnClickListener(this::onNeteaseEnterpriseClick);
        btnAddYahoo.setOnClickListener(this::onYahooClick);
        btnAddYahooJP.setOnClickListener(this::onYahooJapanClick);
        btnAddNetease163.setOnClickListener(this::onNetease163Click);
        btnAddNetease126.setOnClickListener(this::onNetease126Click);
        btnAddQQMail.setOnClickListener(this::onQQMailClick);
        btnAddOtherEmail.setOnClickListener(this::onOtherEmailClick);

        // Visibility comes from boolean resources, so configuration can hide rows; the Gmail,
        // Google Apps, iCloud, Exchange and other-email rows have no such switch and always stay
        // visible.
        btnAddQQEnterpriseMail.setVisibility(getResources().getBoolean(R.bool.support_qq_ent) ?
                View.VISIBLE : View.GONE);
        btnAddNeteaseEntrtprise.setVisibility(getResources().getBoolean(R.bool.support_netease_ent) ?
                View.VISIBLE : View.GONE);
        btnAddYahoo.setVisibility(getResources().getBoolean(R.bool.support_yahoo) ?
                View.VISIBLE : View.GONE);
        btnAddYahooJP.setVisibility(getResources().getBoolean(R.bool.support_yahoo_jp) ?
                View.VISIBLE : View.GONE);
        btnAddNetease163.setVisibility(getResources().getBoolean(R.bool.support_163) ?
                View.VISIBLE : View.GONE);
        btnAddNetease126.setVisibility(getResources().getBoolean(R.bool.support_126) ?
                View.VISIBLE : View.GONE);
        btnAddQQMail.setVisibility(getResources().getBoolean(R.bool.support_qq) ?
                View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        // Every id bound in AddEmailActivity$$ViewBinder must exist in this layout, because each
        // lookup is required.
        return R.layout.activity_addemail;
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        // Fills the @Inject fields accountStore and serverPreference, which stay null until this
        // call.
        nodeGraph.injectAddEmailActivity(this);
    }

    void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * The loading-state value is ignored because the subscription's filter already passed only
     * IDLE.
     */
    private void onEmailListLoaded(LoadingState s) {
        onSaveAndExit();
    }

    private void onMailboxLoaded(LoadingState s) {
        onSaveAndExit();
    }

    /**
     * Reached only when the login filter passed, so reaching this handler means the user is now
     * logged in.
     */
    private void onLoginStateChanged(AccountStore.LoginState s) {
        onSaveAndExit();
    }

    void onGmailClick(View v) {
        AddGmailActivity.start(this);
    }

    /**
     * Reuses the same screen as the Gmail row.
     */
    void onGoogleAppsClick(View v) {
        AddGmailActivity.start(this);
    }

    void onICloudClick(View v) {
        AddNormalEmailActivity.startICloud(this);
    }

    void onExchangeClick(View v) {
        AddNormalEmailActivity.startExchange(this);
    }

    /**
     * Passes an XMailAccountType to the generic add screen, which this row shares with the Netease
     * enterprise, Yahoo, Yahoo Japan and other-email rows.
     */
    void onQQEnterpriseClick(View v) {
        AddNormalEmailActivity.start(this, XMailAccountType.ACCOUNT_QQ);
    }

    void onNeteaseEnterpriseClick(View v) {
        AddNormalEmailActivity.start(this, XMailAccountType.ACCOUNT_163);
    }

    /**
     * Yahoo, Yahoo Japan and the other-email row all start the same screen with ACCOUNT_NONE.
     */
    void onYahooClick(View v) {
        AddNormalEmailActivity.start(this, XMailAccountType.ACCOUNT_NONE);
    }

    void onYahooJapanClick(View v) {
        AddNormalEmailActivity.start(this, XMailAccountType.ACCOUNT_NONE);
    }

    void onNetease163Click(View v) {
        AddNormalEmailActivity.start163(this);
    }

    /**
     * The 126 row opens the same start163 screen as the 163 row.
     */
    void onNetease126Click(View v) {
        AddNormalEmailActivity.start163(this);
    }

    private void onQQMailClick(View view) {
        AddNormalEmailActivity.startQq(this);
    }

    private void onOtherEmailClick(View v){
        AddNormalEmailActivity.start(this, XMailAccountType.ACCOUNT_NONE);
    }

    /**
     * RESULT_OK is set before finish so the calling activity receives it along with the close.
     */
    private void onSaveAndExit() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The menu is inflated only while logged out, and returning false in the logged-in case keeps
     * the menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        boolean result = false;
        if (!AccountStore.LoginState.isLogin(accountStore.getLoginState().getValue())) {
            getMenuInflater().inflate(R.menu.menu_choose_server, menu);
            menu.findItem(R.id.menu_server_list)
                    .setOnMenuItemClickListener(this::onServerMenuItemClick);
            result = true;
        }

        return result;
    }

    private boolean onServerMenuItemClick(MenuItem item) {
        showServerPopup();
        // Returning true marks the click as consumed.
        return true;
    }

    private void showServerPopup() {
        // The saved server type falls back to ServerUtil.getServerType(), and the value is read
        // once here and captured by both server click lambdas, so it reflects the state when the
        // popup was built.
        int defaultType = serverPreference.getInt("server_type", ServerUtil.getServerType());
        LinearLayout popupContainer =
                (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_email_list_container, null);
        // The popup is 200dp wide with wrap-content height, and the final argument makes it
        // focusable so it takes input while open.
        PopupWindow popupWindow =
                new PopupWindow(popupContainer, getResources().getDimensionPixelSize(R.dimen.dp_200),
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // China
        View serverView = LayoutInflater.from(this).inflate(R.layout.popup_server_item, null);
        ((TextView) serverView.findViewById(R.id.server_region)).setText(R.string.account_china);
        ImageView imageView = (ImageView) serverView.findViewById(R.id.chosen_icon);
        // The check icon appears only on the row that matches the current server type.
        imageView.setVisibility(defaultType == ServerUtil.CN_SERVER ? View.VISIBLE : View.GONE);
        serverView.setOnClickListener(v -> onChinaServerClick(defaultType, popupWindow, v));
        // Each row gets full width and a fixed 48dp height.
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.dp_48));
        popupContainer.addView(serverView, lp);
        // Overseas
        View serverView2 = LayoutInflater.from(this).inflate(R.layout.popup_server_item, null);
        ((TextView) serverView2.findViewById(R.id.server_region)).setText(R.string.account_international);
        ImageView imageView2 = (ImageView) serverView2.findViewById(R.id.chosen_icon);
        imageView2.setVisibility(defaultType == ServerUtil.OVERSEAS_SERVER ? View.VISIBLE : View.GONE);
        serverView2.setOnClickListener(v -> onInternationalServerClick(defaultType, popupWindow, v));
        RelativeLayout.LayoutParams lp2 =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.dp_48));
        popupContainer.addView(serverView2, lp2);
        // Help
        TextView helpView = createHelpTextView();
        helpView.setOnClickListener(v -> onServerQaClick(popupWindow, v));
        RelativeLayout.LayoutParams lp3 =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.dp_48));
        popupContainer.addView(helpView, lp3);

        popupWindow.setTouchable(true);
        // Outside touches, together with the background drawable set next, let a tap outside the
        // popup close it.
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        toolbar.getLocationOnScreen(location);

        // Right-aligned with an 8dp margin, 8dp below the toolbar's top
        popupWindow.showAtLocation(toolbar, Gravity.NO_GRAVITY,
                SystemUtil.screenSize.x - getResources().getDimensionPixelSize(R.dimen.dp_8) - getResources().getDimensionPixelSize(R.dimen.dp_200),
                location[1] + getResources().getDimensionPixelSize(R.dimen.dp_8));
    }

    /**
     * The preference is written only when the choice differs from the value read at popup
     * creation, and the popup is dismissed in both cases; nothing else here reacts to the change.
     */
    void onChinaServerClick(int defaultType, PopupWindow popupWindow, View v) {
        if (defaultType != ServerUtil.CN_SERVER) {
            serverPreference.putInt("server_type", ServerUtil.CN_SERVER);
        }
        popupWindow.dismiss();
    }

    void onInternationalServerClick(int defaultType, PopupWindow popupWindow, View v) {
        if (defaultType != ServerUtil.OVERSEAS_SERVER) {
            serverPreference.putInt("server_type", ServerUtil.OVERSEAS_SERVER);
        }
        popupWindow.dismiss();
    }

    /**
     * Opens the help page through SystemUtil.openUrl, then closes the popup.
     */
    void onServerQaClick(PopupWindow popupWindow, View view) {
        String url = "https://help.example/server_qa_android";
        SystemUtil.openUrl(this, url);
        popupWindow.dismiss();
    }

    private TextView createHelpTextView() {
        TextView helpView = new TextView(this);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time.
        helpView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.dp_16));
        helpView.setText(R.string.account_help);
        helpView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        helpView.setSingleLine(true);
        helpView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The 24dp left padding is the only inset, and the text stays on one line without
        // ellipsizing.
        helpView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_24),
                0,
                0,
                0);
        helpView.setEllipsize(null);
        helpView.setBackgroundResource(R.drawable.bg_selectable_item);
        return helpView;
    }
}
