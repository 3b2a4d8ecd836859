/*
 * Picks the mail account shown by the mail tab. The host installs a MailAccountSpinnerAdapter and
 * fills it through updateAccounts. It can then move the spinner with the select methods. The
 * spinner listens to its own selection events and compares each with shownPosition to tell its own
 * moves from user choices. It forwards only the user choices to the AccountSelectionListener. For
 * its dropdown rows the adapter reads unread counts from the IMailManager's folders and the
 * current account from the MailStore.
 */
package com.ralleria.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.ralleria.mail.MailStore;
import com.ralleria.mail.utils.MailAccountUtils;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XMailFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Account picker of the mail tab. Its rows are "all inboxes", one row per account and a last row
 * that adds an account. Only a choice the user makes reaches the AccountSelectionListener; the
 * select methods move the spinner silently. Choosing the add row keeps the previous selection.
 */
public class MailAccountSpinner extends AppCompatSpinner implements AdapterView.OnItemSelectedListener {

    /**
     * While this is null, user choices are ignored and do not update shownPosition.
     */
    private AccountSelectionListener accountSelectionListener;
    /**
     * The position the spinner shows. A selection event for it comes from a select call, not from
     * the user.
     */
    private int shownPosition = 0;

    /**
     * Each constructor registers the spinner as its own item listener, and onItemSelected depends
     * on that. Setting another OnItemSelectedListener replaces it and cuts off the
     * AccountSelectionListener.
     */
    public MailAccountSpinner(Context context) {
        super(context);
        setOnItemSelectedListener(this);
    }

    public MailAccountSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemSelectedListener(this);
    }

    public MailAccountSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnItemSelectedListener(this);
    }

    public void setAccountSelectionListener(AccountSelectionListener listener) {
        this.accountSelectionListener = listener;
    }

    public void selectAllInboxes() {
        show(0);
    }

    /**
     * An empty email stands for all inboxes. An email that no row holds leaves the selection.
     */
    public void selectAccountByEmail(String email) {
        // Covers both null and "".
        if (TextUtils.isEmpty(email)) {
            selectAllInboxes();
            return;
        }
        // Assumes the installed adapter is a MailAccountSpinnerAdapter; any other adapter type
        // fails the cast.
        MailAccountSpinnerAdapter adapter = (MailAccountSpinnerAdapter) getAdapter();
        // Loops over row positions, not list indices. With two accounts it checks positions 1 and
        // 2, which map to list entries 0 and 1.
        for (int i = 1; i <= adapter.accounts.size(); i++) {
            if (TextUtils.equals(email, adapter.getAccountAt(i).getEmail())) {
                show(i);
                return;
            }
        }
    }

    /**
     * shownPosition is recorded before setSelection, so the event that follows is seen as already
     * shown and is dropped in onItemSelected.
     */
    private void show(int position) {
        shownPosition = position;
        setSelection(position);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Drops the echo of show and also a re-pick of the row already shown.
        if (position == shownPosition || accountSelectionListener == null) {
            return;
        }
        MailAccountSpinnerAdapter adapter = (MailAccountSpinnerAdapter) getAdapter();
        if (position == 0) {
            shownPosition = position;
            accountSelectionListener.onAllInboxesSelected();
        } else if (position == adapter.getCount() - 1) {
            // Adding an account opens another screen, so the row of the shown account stays.
            setSelection(shownPosition);
            // Restoring shownPosition fires an event for that position, which the first check
            // drops. As a result, only this add callback reaches the listener.
            accountSelectionListener.onAddAccountSelected();
        } else {
            shownPosition = position;
            // With accounts A and B, position 2 maps to index 1 and reports B.
            accountSelectionListener.onAccountSelected(adapter.getAccountAt(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public interface AccountSelectionListener {
        void onAllInboxesSelected();

        void onAddAccountSelected();

        void onAccountSelected(XMailAccount account);
    }

    /**
     * Row 0 is all inboxes, rows 1..n the accounts and row n + 1 the add row. Dropdown rows show
     * the inbox unread count while the "show_unread_num" setting is on, and the current account of
     * the mail store is drawn in the primary color.
     */
    public static class MailAccountSpinnerAdapter extends BaseAdapter {
        /**
         * The adapter's own copy of the accounts; row p >= 1 maps to index p - 1.
         */
        private final List<XMailAccount> accounts = new ArrayList<>();
        /**
         * Null until updateAccounts runs, and getDropDownView uses both fields.
         */
        private IMailManager mailManager;
        private MailStore mailStore;

        /**
         * Copies the accounts. Callers call notifyDataSetChanged afterwards.
         */
        public void updateAccounts(IMailManager mailManager, MailStore mailStore, List<XMailAccount> accounts) {
            this.mailManager = mailManager;
            this.mailStore = mailStore;
            this.accounts.clear();
            this.accounts.addAll(accounts);
        }

        @Override
        public int getCount() {
            // There are two fixed rows around the accounts. With 3 accounts the count is 5: row 0
            // is all inboxes and row 4 is the add row.
            return accounts.size() + 2;
        }

        /**
         * null for the all-inboxes and add rows.
         */
        public XMailAccount getAccountAt(int position) {
            // Any position outside 1..n gives null, including row 0 and the add row.
            return position >= 1 && position <= accounts.size() ? accounts.get(position - 1) : null;
        }

        @Override
        public Object getItem(int position) {
            return getAccountAt(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an account's id shifts when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_mail_account_selected_text, parent, false);
            }
            XMailAccount account = getAccountAt(position);
            TextView emailView = (TextView) convertView.findViewById(R.id.email);
            // A null account, such as row 0, shows the all-inboxes label.
            emailView.setText(account == null
                    ? parent.getContext().getString(R.string.mail_all_inboxes) : account.getEmail());
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_mail_account_dropdown, parent, false);
            }
            TextView emailView = (TextView) convertView.findViewById(R.id.email);
            TextView addEmailView = (TextView) convertView.findViewById(R.id.add_email);
            ImageView iconView = (ImageView) convertView.findViewById(android.R.id.icon);
            TextView unreadView = (TextView) convertView.findViewById(R.id.unread);

            // The add row is found by its position, because its account is null just as row 0's
            // is.
            boolean isAddRow = position == getCount() - 1;
            emailView.setVisibility(isAddRow ? View.GONE : View.VISIBLE);
            addEmailView.setVisibility(isAddRow ? View.VISIBLE : View.GONE);
            // Returns early, so no unread count or color is worked out for the add row.
            if (isAddRow) {
                iconView.setVisibility(View.GONE);
                unreadView.setVisibility(View.GONE);
                return convertView;
            }

            XMailAccount account = getAccountAt(position);
            // Empty for row 0, so the color check below compares the store's value with "".
            String email = account == null ? "" : account.getEmail();
            if (account == null) {
                emailView.setText(R.string.mail_all_inboxes);
                iconView.setVisibility(View.GONE);
            } else {
                emailView.setText(email);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(MailAccountUtils.getChooseIconRes(account));
            }

            // Row 0 sums the INBOX unread counts of every account; inboxes with 2 and 5 unread
            // show 7.
            int unread = account == null ? getAllInboxesUnreadCount() : getInboxUnreadCount(email);
            // Hidden when the count is 0 or the setting is off, though the text is set either way.
            boolean showUnread = unread > 0 && RalleRia.getRuntime().getInstrumentation().getPreference()
                    .getBoolean("show_unread_num", false);
            unreadView.setVisibility(showUnread ? View.VISIBLE : View.GONE);
            unreadView.setText(String.valueOf(unread));

            // The primary color marks the row whose email equals the store's current account. For
            // row 0 that match needs the current value to be exactly "".
            emailView.setTextColor(parent.getContext().getResources().getColor(
                    TextUtils.equals(email, mailStore.observeCurrentAccount().getValue())
                            ? R.color.colorPrimary : R.color.color_333333));
            return convertView;
        }

        private int getInboxUnreadCount(String email) {
            // Only a folder whose id is exactly "INBOX" counts; an account without one reports 0.
            for (XMailFolder folder : mailManager.getFoldersByEmail(email)) {
                if (TextUtils.equals(folder.getFolderId(), "INBOX")) {
                    return folder.getUnreadCount();
                }
            }
            return 0;
        }

        private int getAllInboxesUnreadCount() {
            int unread = 0;
            for (XMailAccount account : accounts) {
                unread += getInboxUnreadCount(account.getEmail());
            }
            return unread;
        }
    }
}
