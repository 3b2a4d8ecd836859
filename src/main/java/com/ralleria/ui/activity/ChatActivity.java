/*
 * Shows one chat by placing a ChatFragment in android.R.id.content, for the chat id carried by the
 * launching intent. onCreate takes the conversation from saved state first, then from
 * ConversationStore. If the store has none yet, it shows a cancellable progress dialog and watches
 * the conversation list's events until a lookup succeeds, while setInitialized asks the chat
 * manager to load the list. Once the conversation is known, onDiscardAndExit adds the fragment
 * with the search extras, and onSaveAndExit hands the conversation to callers. Static helpers
 * build and start the launching intent.
 */
package com.ralleria.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.chat.ConversationStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.log.LogUtils;
import com.ralleria.ui.fragment.ChatFragment;
import com.ralleria.ui.misc.ConversationHolder;
import com.ralleria.ui.navigation.Navigator;
import com.ralleria.ui.widget.RushAlertDialog;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.XRushConversation;

/**
 * Wrapper activity for ChatFragment
 */
public class ChatActivity extends ActivityNode implements ConversationHolder {
    private static final String TAG = ChatActivity.class.getSimpleName();

    /**
     * Both fields are assigned by ChatActivity_MembersInjector; conversationStore must be set
     * before onCreate reaches the store lookup.
     */
    IChatManager chatManager;
    ConversationStore conversationStore;
    /**
     * True from the moment the wait for the conversation list starts until the first matching
     * event arrives; setInitialized reads it.
     */
    private boolean loading;

    /**
     * Written in onCreate and also by loadConversation during the wait; it is saved in
     * onSaveInstanceState so a recreated activity keeps it.
     */
    private XRushConversation conversation;

    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // The key must match the one used in onSaveInstanceState; a conversation saved as null
            // comes back null and is looked up again below.
            conversation = (XRushConversation) savedInstanceState
                .getSerializable("ralleria.intent.extra.EXTRA_CONVERSATION");

            Fragment fragment = getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
            // The fragment manager has already restored the ChatFragment, so adding another would
            // duplicate it; only the conversation field needed restoring.
            if (fragment instanceof ChatFragment) {
                return;
            }
        }

        String chatId = getIntent().getStringExtra("ralleria.intent.extra.EXTRA_CHAT_ID");

        if (TextUtils.isEmpty(chatId)) {
            LogUtils.error(TAG, "empty chatId, quit");
            finish();
            return;
        }

        // Skips the store when saved state already supplied the conversation.
        if (conversation == null) {
            conversation = conversationStore.getConversationByChatId(chatId);
        }

        if (conversation == null) {
            // The subscription below keeps only SET and INSERTED events, and takeFirst reruns the
            // lookup on each until the chat is found, then completes. For chat "abc", an INSERTED
            // event for some other chat gives null and is skipped. A later SET that brings "abc"
            // in returns true, so onConversationLoaded runs once.
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setCanceledOnTouchOutside(false);
            // Cancelling the dialog closes the activity, since nothing can be shown without the
            // conversation; with outside touches disabled, cancelling is left to the back key.
            pd.setOnCancelListener(this::onProgressCancelled);
            pd.show();
            // Kept in a field so onDestroy can dismiss it if the activity goes away during the
            // wait.
            progressDialog = pd;

            // wait until the conversation list contains this chat, then show it
            addSubscription(conversationStore.getConversations().events()
                .filter(type -> type == ObservableList.EventType.SET ||
                    type == ObservableList.EventType.INSERTED)
                .takeFirst(type -> loadConversation(chatId, type))
                .subscribe(type -> onConversationLoaded(pd, type))
            );

            loading = true;
        } else {
            onDiscardAndExit();
        }
    }

    private void onProgressCancelled(DialogInterface dialog) {
        finish();
    }

    /**
     * Serves as the takeFirst predicate. It stores the lookup result in the conversation field as
     * a side effect and returns true only when the chat was found; the event type is not used.
     */
    private Boolean loadConversation(String chatId, ObservableList.EventType type) {
        conversation = conversationStore.getConversationByChatId(chatId);

        return conversation != null;
    }

    /**
     * Runs for the event that satisfied loadConversation and clears loading, so a later
     * setInitialized does not request the list again.
     */
    private void onConversationLoaded(ProgressDialog pd, ObservableList.EventType type) {
        loading = false;
        pd.dismiss();

        onDiscardAndExit();
    }

    @Override
    protected void setInitialized() {
        super.setInitialized();

        // Requests the conversation list only while the wait is still open; that request is what
        // can produce the SET or INSERTED event awaited in onCreate.
        if (loading) {
            chatManager.loadConversationList();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Holds null if the activity is saved while still waiting.
        outState.putSerializable("ralleria.intent.extra.EXTRA_CONVERSATION", conversation);
    }

    /**
     * Builds the intent whose extras onDiscardAndExit later copies into the fragment; the message
     * id, date and keyword may be null or 0 when no search is involved.
     */
    public static Intent createIntent(Context context, String chatId, String msgId, long msgDate, String msgSearchKeyword) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("ralleria.intent.extra.EXTRA_CHAT_ID", chatId);
        intent.putExtra("ralleria.intent.extra.EXTRA_SEARCH_KEYWORD", msgSearchKeyword);
        intent.putExtra("ralleria.intent.extra.EXTRA_SEARCH_MSG_ID", msgId);
        intent.putExtra("ralleria.intent.extra.EXTRA_SEARCH_MSG_DATE", msgDate);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    public static void startConversation(Context context, XRushConversation conversation) {
        startChatById(context, conversation.mChatId);
    }

    public static void startChatById(Context context, String chatId) {
        // Plain open: no message id, date 0 and no keyword.
        context.startActivity(createIntent(context, chatId, null, 0, null));
    }

    public static void startChatWithSearch(Context context, String chatId, String msgId, long msgDate, String msgSearchKeyword) {
        context.startActivity(createIntent(context, chatId, msgId, msgDate, msgSearchKeyword));
    }

    @Override
    public XRushConversation onSaveAndExit() {
        return conversation;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled; any other code gets only the default handling.
        if (requestCode != 1) return;

        // If request is cancelled, the result arrays are empty.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // permission denied
            RushAlertDialog.Builder builder = new RushAlertDialog.Builder(this);
            // Built only when the result arrays are empty or the first permission was denied; the
            // dialog offers to open the app's system settings.
            builder.setTitle(getResources().getString(R.string.app_name));

            if (requestCode == 1) {
                builder.setMessage(getResources().getString(R.string.general_permission_record));
            }

            builder.setPositiveButton(getResources().getString(R.string.general_settings), this::openAppSettings);
            builder.setNegativeButton(getResources().getString(R.string.general_cancel), null);
            builder.show();
        }
    }

    private void openAppSettings(DialogInterface dialogInterface, int i) {
        // Opens the system details page for this package. Any exception, such as no activity
        // handling the action, is ignored, and the dialog just closes.
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + RalleRia.getContext().getPackageName()));
            startActivity(intent);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectChatActivity(this);
    }

    private void onDiscardAndExit() {
        // The arguments copy the search extras from the intent, and getLongExtra falls back to 0
        // when no date was given. commitAllowingStateLoss lets this run even after state was
        // saved, for example when the list event arrives late, at the cost that the transaction
        // may be lost on restore.
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ralleria.intent.extra.EXTRA_SEARCH_MSG_ID", getIntent().getStringExtra("ralleria.intent.extra.EXTRA_SEARCH_MSG_ID"));
        bundle.putLong("ralleria.intent.extra.EXTRA_SEARCH_MSG_DATE", getIntent().getLongExtra("ralleria.intent.extra.EXTRA_SEARCH_MSG_DATE", 0));
        bundle.putString("ralleria.intent.extra.EXTRA_SEARCH_KEYWORD", getIntent().getStringExtra("ralleria.intent.extra.EXTRA_SEARCH_KEYWORD"));
        fragment.setArguments(bundle);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(android.R.id.content, fragment)
            .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog window does not outlive the activity if it is destroyed
        // during the wait.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, starts a view intent for the Navigator URI built from 1
        // and an empty segment list.
        super.onBackPressed();
        Intent launchIntent = new Intent(Intent.ACTION_VIEW,
            Navigator.buildUri(1, new String[0]));
        startActivity(launchIntent);
    }
}
