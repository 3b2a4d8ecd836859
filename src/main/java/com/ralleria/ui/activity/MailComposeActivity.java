/*
 * Hosts the mail compose screen. Static openers start it with an "action" code (1 new mail, 2
 * reply, 3 reply all, 4 forward, 5 draft, 6 edit scheduled) and, for actions 2 to 6, the origin
 * mail's email and id. A toolbar spinner picks the sending account. Content setup waits until
 * setInitialized marks the activity ready. It then resolves the origin mail head from the stores,
 * fills the spinner from accountStore and hands the action to MailComposeFragment. Account
 * requests the fragment makes before that are kept in pendingAccountAction and replayed during
 * setup. Back and the exit dialog callbacks all defer to the fragment.
 */
package com.ralleria.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.mail.MailMainListStore;
import com.ralleria.mail.MailSearchStore;
import com.ralleria.mail.MailSendStore;
import com.ralleria.mail.MailStore;
import com.ralleria.mail.model.MailAllInfoItem;
import com.ralleria.mail.utils.MailAccountUtils;
import com.ralleria.mail.utils.MailSendUtils;
import com.ralleria.ui.fragment.MailComposeFragment;
import com.ralleria.ui.fragment.bottomSheet.MailExitComposingDialogFragment;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XMailBody;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XRushContact;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MailComposeActivity extends ActivityNode implements MailComposeFragment.EmailAccountSpinnerUpdater, MailExitComposingDialogFragment.ExitComposingMailCallback {


    /**
     * Action 1 with no recipient extras makes applyIntentAction call composeNew.
     */
    public static void openCompose(Context context) {
        Intent intent = new Intent(context, MailComposeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("action", 1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The address becomes a contact with an empty name and goes through the contacts-list path, so
     * applyIntentAction takes its "contacts" branch.
     */
    public static void openComposeToEmail(Context context, String email) {

        ArrayList<XRushContact> rushContacts = new ArrayList<>();
        XRushContact contact = MailSendUtils.createContact("", email);

        rushContacts.add(contact);
        openComposeToContacts(context, rushContacts);
    }

    /**
     * Both extras are read together in applyIntentAction and handed to composeToContact.
     */
    public static void openComposeToContact(Context context, XRushContact contact, String targetEmail) {
        Intent intent = new Intent(context, MailComposeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("action", 1);
        bundle.putSerializable("contact", contact);
        bundle.putString("target_email", targetEmail);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openComposeToContacts(Context context, ArrayList<XRushContact> contacts) {
        Intent intent = new Intent(context, MailComposeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("action", 1);
        bundle.putSerializable("contacts", contacts);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Reply, reply all, forward and draft carry only the origin mail's email and id.
     * hasRequiredMail looks the head up again, and the activity finishes if it cannot be found.
     */
    public static void openReply(Context context, XMailMessageHead mailHead) {
        Intent intent = new Intent(context, MailComposeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("action", 2);
        putOriginMailExtras(mailHead, bundle);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openReplyAll(Context context, XMailMessageHead mailHead) {
        Intent intent = new Intent(context, MailComposeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("action", 3);
        putOriginMailExtras(mailHead, bundle);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openForward(Context context, XMailMessageHead mailHead) {
        Intent intent = new Intent(context, MailComposeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("action", 4);
        putOriginMailExtras(mailHead, bundle);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * For a draft the head is searched in the main list store, then in the search store.
     */
    public static void openDraft(Context context, XMailMessageHead mailHead) {
        Intent intent = new Intent(context, MailComposeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("action", 5);
        putOriginMailExtras(mailHead, bundle);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The result goes to the calling fragment under requestCode. Only the email and id are put in
     * the intent; resolveHeadWithBody later fetches both head and body from mailSendStore by that
     * key.
     */
    public static void openForResult(Fragment fragment, int requestCode, XMailMessageHead mailHead, XMailBody mailBody) {
        Intent intent = new Intent(fragment.getContext(), MailComposeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("action", 6);
        putOriginMailExtras(mailHead, bundle);

        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * These two extras are the lookup key that every resolve* method reads back with
     * getStringExtra.
     */
    private static void putOriginMailExtras(XMailMessageHead mailHead, Bundle bundle) {
        bundle.putSerializable("origin_mail_email", mailHead.getEmail());
        bundle.putSerializable("origin_mail_id", mailHead.getMsgId());
    }


    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Inject
    AccountStore accountStore;

    @Inject
    IMailManager mailManager;

    @Inject
    MailStore mailStore;

    @Inject
    MailMainListStore mailMainListStore;

    @Inject
    MailSearchStore mailSearchStore;

    @Inject
    MailSendStore mailSendStore;

    @Inject
    IContactManager contactManager;

    private MailComposeFragment composeFragment;

    private MailAccountSpinnerAdapter accountAdapter;
    private AppCompatSpinner accountSpinner;
    /**
     * Becomes true in setInitialized. Until then initContent is held in pendingInit.
     */
    private boolean ready = false;
    private Runnable pendingInit;
    /**
     * Only the latest account request made before ready is kept. initContent runs it after the
     * spinner has been filled.
     */
    private Runnable pendingAccountAction;

    /**
     * Stays 0 until it is read from the intent or from saved state. Values 1 to 6 choose the mode
     * in applyIntentAction, hasRequiredMail and refreshAccountList.
     */
    private int action = 0;
    /**
     * Account to keep selected across list refreshes and recreation. refreshAccountList replaces
     * it with the list's instance that has the same email.
     */
    private XMailAccount selectedAccount;
    /**
     * Cached by the resolve* methods and by saved state, so later lookups return it without
     * touching the stores.
     */
    private XMailMessageHead originMail;
    private XMailBody originBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_general_cancel_left);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);

        setTitle("");  // 用spinner做标题
        // The default of 0 marks a start without an action, which is handled below.
        action = getIntent().getIntExtra("action", 0);

        // Looked up from the inflated layout. Every compose, exit and account call below goes to
        // this instance.
        composeFragment = (MailComposeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        setupSpinner();

        // Started without an action, e.g. from a mailto: link
        if (savedInstanceState == null && action == 0) {
            // Without a data Uri there is no address to write to, so the screen closes.
            if (getIntent().getData() == null) {
                Toast.makeText(this, R.string.error_incorrect_email_address, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            String email = getIntent().getData().getSchemeSpecificPart();

            // Rewritten as action 1 with target_email set, so applyIntentAction takes its
            // target_email branch.
            action = 1;
            getIntent().putExtra("target_email", email);
        }

        // The lambda keeps savedInstanceState so the deferred setup still knows whether this is a
        // fresh start. It runs now if setInitialized has already run, otherwise from
        // setInitialized.
        pendingInit = () -> initContent(savedInstanceState);
        if (ready) {
            pendingInit.run();
            pendingInit = null;
        }
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    /**
     * Order matters. The origin head must be resolved before refreshAccountList, which reads
     * originMail.getEmail() for actions 2 to 5. The spinner must also be filled before a pending
     * account request looks up its email in the adapter.
     */
    private void initContent(final Bundle savedInstanceState) {
        if (!isFinishing()) {
            // A mode that needs an origin mail none of the stores holds has nothing to reply to or
            // edit, so the screen closes.
            if (!hasRequiredMail()) {
                finish();
                return;
            }

            mailManager.getMailAccounts();
            // Each change event on the account list rebuilds the spinner.
            addSubscription(accountStore.getMailAccounts()
                    .subscribe(eventType -> onListEvent(eventType)));

            refreshAccountList();

            if (pendingAccountAction != null) {
                pendingAccountAction.run();
                pendingAccountAction = null;
            }

            // Only a fresh start applies the intent action, so recreation does not start composing
            // again.
            if (savedInstanceState == null) {
                applyIntentAction();
            }
        }
    }


    private void onListEvent(ObservableList.EventType eventType) {
        refreshAccountList();
    }

    /**
     * Action 1 prefers the "contacts" list over a single "contact", then a lone "target_email" (as
     * from a mailto: link), and with none of them it opens an empty mail. The other actions use
     * the head resolved by hasRequiredMail. An unknown action does nothing.
     */
    private void applyIntentAction() {
        switch (action) {
            case 1:
                if (getIntent().hasExtra("contacts")) {
                    // The unchecked cast relies on openComposeToContacts storing an ArrayList of
                    // XRushContact under this key.
                    ArrayList<XRushContact> contacts = (ArrayList<XRushContact>) getIntent().getSerializableExtra("contacts");
                    composeFragment.composeToContacts(contacts);
                } else if (getIntent().hasExtra("contact")) {
                    XRushContact contact = (XRushContact) getIntent().getSerializableExtra("contact");
                    String targetEmail = getIntent().getStringExtra("target_email");
                    composeFragment.composeToContact(contact, targetEmail);
                } else if (getIntent().hasExtra("target_email")) {
                    ArrayList<XRushContact> contacts = new ArrayList<>();
                    contacts.add(MailSendUtils.createContact("", getIntent().getStringExtra("target_email")));
                    composeFragment.composeToContacts(contacts);
                } else {
                    composeFragment.composeNew();
                }
                break;
            case 2:
                composeFragment.reply(originMail);
                break;
            case 3:
                composeFragment.replyAll(originMail);
                break;
            case 4:
                composeFragment.forward(originMail);
                break;
            case 5:
                composeFragment.editDraft(originMail);
                break;
            case 6:
                composeFragment.editScheduled(originMail, originBody);
                break;
        }
    }

    /**
     * Returns false when the mode needs an origin mail that the stores cannot supply. Action 1 and
     * unknown actions need none and pass.
     */
    private boolean hasRequiredMail() {
        switch (action) {
            case 1:
                break;
            case 5:
                // resolveHeadFromLists already falls back to the search store and caches any hit,
                // so the second call only returns that cached head.
                if (resolveHeadFromLists() == null || resolveHeadFromSearch() == null) {
                    return false;
                }
                break;
            case 2:
            case 3:
            case 4:
                if (resolveHeadFromStore() == null) {
                    return false;
                }
                break;
            case 6:
                if (resolveHeadWithBody() == null) {
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * Each resolver returns the cached originMail first. This one reads the head value out of
     * mailStore's full info entry and leaves originMail null when there is no entry.
     */
    private XMailMessageHead resolveHeadFromStore() {
        if (originMail != null) {
            return originMail;
        }

        String originMailEmail = getIntent().getStringExtra("origin_mail_email");
        String originMailId = getIntent().getStringExtra("origin_mail_id");

        MailAllInfoItem info = mailStore.getMailInfo(originMailEmail, originMailId);
        if (info != null) {
            originMail = (XMailMessageHead) info.getHeadValue().getValue();
        }
        return originMail;
    }

    /**
     * Tries the main list first, then the search results, and caches the first non-null hit.
     */
    private XMailMessageHead resolveHeadFromLists() {
        if (originMail != null) {
            return originMail;
        }

        String originMailEmail = getIntent().getStringExtra("origin_mail_email");
        String originMailId = getIntent().getStringExtra("origin_mail_id");
        originMail = mailMainListStore.findMailHead(originMailEmail, originMailId);

        if (originMail == null) {
            originMail = mailSearchStore.findMessageHead(originMailEmail, originMailId);
        }

        return originMail;
    }

    private XMailMessageHead resolveHeadFromSearch() {
        if (originMail != null) {
            return originMail;
        }

        String originMailEmail = getIntent().getStringExtra("origin_mail_email");
        String originMailId = getIntent().getStringExtra("origin_mail_id");
        originMail = mailSearchStore.findMessageHead(originMailEmail, originMailId);

        return originMail;
    }

    /**
     * Sets both originMail and originBody from one mailSendStore lookup. A null pair leaves both
     * unset.
     */
    private XMailMessageHead resolveHeadWithBody() {
        if (originMail != null) {
            return originMail;
        }

        String originMailEmail = getIntent().getStringExtra("origin_mail_email");
        String originMailId = getIntent().getStringExtra("origin_mail_id");
        Pair<XMailMessageHead, XMailBody> pair = mailSendStore.findMessageWithBody(originMailEmail, originMailId);

        if (pair != null) {
            originMail = pair.first;
            originBody = pair.second;
        }

        return originMail;
    }


    /**
     * Saving the resolved head and body lets the resolvers return them after recreation without
     * store lookups.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selected_mail_account", selectedAccount);
        outState.putSerializable("origin_mail", originMail);
        outState.putSerializable("origin_body", originBody);
        outState.putInt("action", action);
    }

    /**
     * After recreation action comes from here, not from the intent. This keeps the 1 chosen for a
     * mailto: start, whose intent still holds no "action" extra.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            selectedAccount = (XMailAccount) savedInstanceState.getSerializable("selected_mail_account");
            originMail = (XMailMessageHead) savedInstanceState.getSerializable("origin_mail");
            originBody = (XMailBody) savedInstanceState.getSerializable("origin_body");
            action = savedInstanceState.getInt("action");
        }
    }

    /**
     * Marks the activity ready and runs the setup deferred from onCreate. It runs at most once
     * because pendingInit is cleared.
     */
    @Override
    protected void setInitialized() {
        super.setInitialized();
        ready = true;
        if (pendingInit != null) {
            pendingInit.run();
            pendingInit = null;
        }
    }

    /**
     * The inflated spinner is added into the toolbar and serves as the title. Choosing an item
     * forwards that account to the fragment.
     */
    private void setupSpinner() {
        View spinnerLayout = LayoutInflater.from(this).inflate(R.layout.common_toolbar_spinner, toolbar, false);
        accountSpinner = (AppCompatSpinner) spinnerLayout.findViewById(R.id.spinner);
        toolbar.addView(spinnerLayout);

        accountAdapter = new MailAccountSpinnerAdapter();
        accountSpinner.setAdapter(accountAdapter);

        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getAccountAt returns null for an out-of-range position, and selectAccount
                // ignores null.
                selectAccount(accountAdapter.getAccountAt(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Rebuilds the spinner from accountStore and chooses what to select. An account whose email
     * matches selectedAccount wins; otherwise the first account matching the current email is
     * used. The current email is the origin mail's account for actions 2 to 5 and the manager's
     * current account otherwise, with the primary account as fallback when empty. Example: with
     * accounts a, b, c, selectedAccount b and current c, position 1 is selected. With
     * selectedAccount null, c at position 2 is selected and stored as selectedAccount. With no
     * match the selection is left unchanged.
     */
    private void refreshAccountList() {
        int defaultPos = -1;
        List<XMailAccount> result = new ArrayList<>();
        String currentEmail;
        switch (action) {
            case 1:
                currentEmail = mailManager.currentMailAccount();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                // hasRequiredMail has already set originMail for these actions before the first
                // call.
                currentEmail = originMail.getEmail();
                break;
            default:
                currentEmail = mailManager.currentMailAccount();
                break;
        }

        if (TextUtils.isEmpty(currentEmail)) {
            currentEmail = mailManager.primaryMailAccount();
        }

        XMailAccount account = null;
        int selectedPos = -1;
        for (int i = 0; i < accountStore.getMailAccounts().size(); i++) {
            XMailAccount acct = accountStore.getMailAccounts().get(i);
            result.add(acct);

            // Replaces selectedAccount with the list's instance for the same email.
            if (selectedPos < 0 && selectedAccount != null && TextUtils.equals(selectedAccount.getEmail(), acct.getEmail())) {
                selectedAccount = acct;
                selectedPos = i;
            }

            if (defaultPos < 0 && TextUtils.equals(currentEmail, acct.getEmail())) {
                account = acct;
                defaultPos = i;
            }
        }

        accountAdapter.setAccounts(result);
        accountAdapter.notifyDataSetChanged();
        if (selectedPos >= 0) {
            accountSpinner.setSelection(selectedPos);
        } else if (defaultPos >= 0) {
            accountSpinner.setSelection(defaultPos);
            selectedAccount = account;
        }
    }

    /**
     * Only non-null accounts reach the fragment. selectedAccount is not changed here.
     */
    private void selectAccount(XMailAccount account) {
        if (account != null) {
            composeFragment.setMailAccount(account);
        }
    }

    /**
     * Called by the fragment to select the account with this email. Setting the spinner to its
     * already selected position does not fire onItemSelected, so in that case the fragment is told
     * directly. An email missing from the adapter changes nothing. Before ready, the request is
     * stored and replayed by initContent.
     */
    @Override
    public void updateAccount(String email) {
        if (ready) {
            for (int i = 0; i < accountAdapter.getCount(); i++) {
                XMailAccount account = accountAdapter.getAccountAt(i);
                if (TextUtils.equals(email, account.getEmail())) {
                    if (accountSpinner.getSelectedItemPosition() == i) {
                        selectAccount(account);
                    } else {
                        accountSpinner.setSelection(i);
                    }
                    return;
                }
            }
        } else {
            pendingAccountAction = () -> onAccountEmailChanged(email);
        }
    }

    /**
     * Re-enters updateAccount only from initContent, where ready is already true.
     */
    private void onAccountEmailChanged(String email) {
        updateAccount(email);
    }

    /**
     * Holds its own copy of the accounts. The collapsed spinner shows the chosen email, and
     * drop-down rows add an icon and highlight the selected account.
     */
    public class MailAccountSpinnerAdapter extends BaseAdapter {

        private final List<XMailAccount> accounts = new ArrayList<>();

        @Override
        public Object getItem(int position) {
            return this.getAccountAt(position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a holder is built once per inflated view and stored as its tag.
            // The unread marker is hidden only at inflation, since nothing later shows it.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mail_account_dropdown, parent, false);
                holder = new ViewHolder();
                holder.emailView = (TextView) convertView.findViewById(R.id.email);
                holder.addEmailView = (TextView) convertView.findViewById(R.id.add_email);
                holder.iconView = (ImageView) convertView.findViewById(android.R.id.icon);
                convertView.findViewById(R.id.unread)
                        .setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            XMailAccount account = getAccountAt(position);
            holder.emailView.setText(account.getEmail());
            holder.emailView.setVisibility(View.VISIBLE);

            holder.iconView.setVisibility(View.VISIBLE);
            holder.addEmailView.setVisibility(View.GONE);

            holder.iconView.setImageResource(MailAccountUtils.getChooseIconRes(account));
            // Compares against the spinner's current selection, so the highlight follows the
            // selected account.
            if (accountSpinner.getSelectedItemPosition() == position) {
                holder.emailView.setTextColor(parent.getContext().getResources().getColor(R.color.colorPrimary));
            } else {
                holder.emailView.setTextColor(parent.getContext().getResources().getColor(R.color.color_333333));
            }

            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_mail_account_selected_text, parent, false);
            }

            TextView emailTextView = (TextView) convertView.findViewById(R.id.email);
            XMailAccount account = getAccountAt(position);
            // A null account from an out-of-range position shows as empty text.
            emailTextView.setText(account == null ? "" : account.getEmail());

            return convertView;
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        /**
         * Returns null for positions outside 0 to count-1 instead of throwing. The spinner
         * listener and getView rely on that.
         */
        public XMailAccount getAccountAt(int position) {
            if (position >= 0 && position < accounts.size()) {
                return accounts.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every item gets id 0. The selection listener ignores the id.
            return 0;
        }

        @Override
        public boolean isEmpty() {
            return accounts.isEmpty();
        }

        /**
         * Copies the given list, so later changes to that list do not reach the adapter.
         * refreshAccountList calls notifyDataSetChanged afterwards.
         */
        public void setAccounts(final List<XMailAccount> accounts) {
            this.accounts.clear();
            this.accounts.addAll(accounts);
        }

        private class ViewHolder {
            TextView emailView;
            ImageView iconView;
            TextView addEmailView;
        }
    }

    /**
     * Back never finishes directly; the fragment's requestExit decides how to leave. The exit
     * dialog callbacks below also defer to the fragment.
     */
    @Override
    public void onBackPressed() {
        composeFragment.requestExit();
    }

    @Override
    public void onSaveAndExit() {
        composeFragment.saveAndExit();
    }

    @Override
    public void onDiscardAndExit() {
        composeFragment.discardAndExit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mail_compose;
    }

    @Override
    public void inject(NodeGraph graph) {
        graph.injectMailComposeActivity(this);
    }
}
