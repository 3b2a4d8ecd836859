/*
 * Holds observable sync and connection state for the UI and updates it from dispatched actions.
 * onAction matches action type strings: mail sync start and finish per account, TCP connection
 * status for the mail or chat link, and conversation sync start and finish. Each piece of state is
 * a StoreField handed out read-only through its observable. Per-account fields are created on
 * first use, whether a getter or an action asks first. The general syncing flag is set by a posted
 * task after the store starts and cleared on stop.
 */
package com.ralleria.monitor;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;

import com.ralleria.application.RushStore;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.flux.Action;
import com.ralleria.utils.SystemUtil;
import com.weldera.rush.core.XTcpConnectionStatus;
import com.weldera.rush.core.XTcpConnectionType;

public final class MonitorStore extends RushStore {

    /**
     * Starts false; markSyncing raises it after start and onStop lowers it.
     */
    private final StoreField<Boolean> syncing = StoreField.of(false);
    /**
     * Both connections read CONNECTED until a status action says otherwise.
     */
    private final StoreField<XTcpConnectionStatus> mailConnection = StoreField.of(XTcpConnectionStatus.CONNECTED);
    private final StoreField<XTcpConnectionStatus> chatConnection = StoreField.of(XTcpConnectionStatus.CONNECTED);
    /**
     * Per-email sync flags created lazily by accountSyncField; entries are never removed here.
     */
    private final ArrayMap<String, StoreField<Boolean>> accountSyncFields = new ArrayMap<>();
    /**
     * Emails currently syncing. Being a set, repeated starts for one email count once, so a single
     * finish clears it.
     */
    private final ArraySet<String> syncingAccounts = new ArraySet<>();
    private final StoreField<Boolean> conversationSyncing = StoreField.of(false);

    @Override protected void onStoreStart() {
        super.onStoreStart();
        SystemUtil.post(this::markSyncing);
    }

    final void markSyncing() {
        syncing.setValue(true);
    }

    @Override protected void onStop() {
        super.onStop();

        syncing.setValue(false);
    }

    @Override public void onAction(Action action) {
        switch (action.type) {
            case "mail_sync_started":
                // Example: starts for accounts A and B set both their flags and the overall flag;
                // finishing A clears only A's flag, and the overall flag drops only after B
                // finishes too.
                String email = (String) action.getData("email");
                accountSyncField(email).setValue(true);
                syncingAccounts.add(email);
                // the "" entry tracks syncing across all accounts
                accountSyncField("").setValue(true);
                break;
            case "mail_sync_finished":
                email = (String) action.getData("email");
                accountSyncField(email).setValue(false);
                // Removing an email that never started does nothing to the set, but the empty
                // check below can still clear the overall flag.
                syncingAccounts.remove(email);
                // The overall flag is cleared only once no account is still syncing.
                if (syncingAccounts.isEmpty()) {
                    accountSyncField("").setValue(false);
                }
                break;
            case "tcp_connection_status_changed":
                XTcpConnectionType type = (XTcpConnectionType) action.getData("tcp_type");
                // Any other connection type leaves both fields unchanged; a null type throws
                // NullPointerException at the switch.
                switch (type) {
                    case MAIL:
                        mailConnection.setValue(action.getData("connection_status"));
                        break;
                    case CHAT:
                        chatConnection.setValue(action.getData("connection_status"));
                        break;
                }
                break;
            case "conversation_sync_start":
                conversationSyncing.setValue(true);
                break;
            case "conversation_sync_finished":
                conversationSyncing.setValue(false);
                break;
        }
    }

    public ObservableValue<Boolean> getSyncing() {
        return syncing.observable();
    }

    public ObservableValue<XTcpConnectionStatus> getMailConnection() {
        return mailConnection.observable();
    }

    public ObservableValue<XTcpConnectionStatus> getChatConnection() {
        return chatConnection.observable();
    }

    /**
     * Asking for an account not yet seen creates its field as false, so observers receive later
     * updates for that account.
     */
    public ObservableValue<Boolean> getAccountSyncing(String email) {
        return accountSyncField(email).observable();
    }

    public ObservableValue<Boolean> getConversationSyncing() {
        return conversationSyncing.observable();
    }

    /**
     * Get-or-create: the first lookup of an email stores a new false field, so every caller shares
     * one field per email.
     */
    private StoreField<Boolean> accountSyncField(String email) {
        StoreField<Boolean> field = accountSyncFields.get(email);
        if (field == null) {
            field = StoreField.of(false);
            accountSyncFields.put(email, field);
        }
        return field;
    }
}
