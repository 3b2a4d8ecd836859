/*
 * A screen that lets the user pick one or many contacts and returns them to the caller through
 * setResult. The static start methods pack the pick type, the multi-choice flag, exclusions, group
 * id, keys and title into the Intent. onCreate reads them back, chooses which ContactListFragment
 * to host and, in multi-choice mode, shows a horizontal strip of picked avatars. Picks arrive
 * through onContactPicked and onContactUnpicked, which edit pickedContacts and call onSaveAndExit
 * to refresh the OK button. confirmSelection, or a single pick, turns contacts into strings with
 * contactToValue and finishes.
 */
package com.ralleria.ui.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.cache.list.ObservableArrayList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.log.flurry.FlurryLogger;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.binding.BindingAdapter;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.fragment.contact.ContactListFragment;
import com.ralleria.ui.fragment.contact.ContactPickListener;
import com.weldera.rush.core.ContactType;
import com.weldera.rush.core.XRushContact;

import java.util.ArrayList;

import javax.inject.Inject;

public class ContactPickerActivity extends ActivityNode implements ContactPickListener {

    @Inject ContactStore contactStore;
    @Bind(R.id.tv_ok) TextView okText;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.selected_list) RecyclerView pickedList;
    @Bind(R.id.contact_selector) View pickerContainer;

    /**
     * The current multi-choice selection in pick order. It backs the avatar strip adapter and is
     * what confirmSelection returns.
     */
    private ObservableArrayList<XRushContact> pickedContacts = new ObservableArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Both are read from the Intent in onCreate and used later. multiChoice decides whether a pick
     * finishes at once; pickType selects the list fragment, the contactToValue rule and the cancel
     * event.
     */
    private boolean multiChoice;
    private int pickType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar has to be the action bar before getSupportActionBar() is used below to set
        // the title. Its navigation icon acts like Back.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_general_cancel_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked(v);
            }
        });

        // Picked avatars scroll sideways, and onSaveAndExit scrolls this manager to the last
        // entry.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pickedList.setLayoutManager(layoutManager);

        Intent intent = getIntent();
        // Extras that are absent come back as null and are passed on unchanged to the fragment
        // factories.
        long[] excludedIds = intent.getLongArrayExtra("excluded_ids");
        String[] excludedMails = intent.getStringArrayExtra("excluded_emails");

        // A launcher that sets neither extra gets single choice and pick type 0, which is the mail
        // picker.
        multiChoice = intent.getBooleanExtra("is_multi_choice", false);
        pickType = intent.getIntExtra("pick_type", 0);
        String groupId = intent.getStringExtra("group_id");
        String title = intent.getStringExtra("title");
        // An empty or missing title falls back to the default select-from-contacts string.
        if(!TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle(title);
        }
        else {
            getSupportActionBar().setTitle(R.string.chat_select_from_contacts);
        }

        if (multiChoice) {
            pickerContainer.setVisibility(View.VISIBLE);

            // The converter turns each picked contact into a card_contact_avatar row.
            BindingAdapter adapter = new BindingAdapter(new ObservableListAdapter<>(pickedContacts,
                    new ObservableListAdapter.Converter<XRushContact, BindingDelegate>() {
                        @Override
                        public BindingDelegate convert(XRushContact contact) {
                            // 12 is the binding variable id that receives the contact
                            return new BindingDelegate(R.layout.card_contact_avatar)
                                    .putValue(12, contact);
                        }
                    }));

            pickedList.setAdapter(adapter);
            // Called once here so the OK button starts disabled, with a count of zero, before
            // anything is picked.
            onSaveAndExit();

            okText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmSelection(v);
                }
            });
        }
        else {
            pickerContainer.setVisibility(View.GONE);
        }

        // pick_type selects which contact list the fragment shows
        Fragment fragment;
        switch (pickType) {
            case 1:
                fragment = ContactListFragment.newRushPicker(excludedIds, excludedMails);
                break;
            case 2:
                fragment = ContactListFragment.newGroupPicker(groupId);
                break;
            case 3:
                fragment = ContactListFragment.newRecentPicker(excludedIds);
                break;
            case 4:
                fragment = ContactListFragment.newGroupMemberPicker(groupId, excludedIds, excludedMails);
                break;
            case 5:
                // Only type 5 reads the all_keys list, which startWithKeys supplies.
                ArrayList<String> keys = getIntent().getStringArrayListExtra("all_keys");
                fragment = ContactListFragment.newKeyPicker(keys, excludedIds, excludedMails);
                break;
            // Type 0 and any unknown value fall back to the mail picker. It is the only factory
            // told whether multi-choice is on.
            default:
                fragment = ContactListFragment.newMailPicker(multiChoice, excludedIds, excludedMails);
        }

        // commitAllowingStateLoss lets the replace go through even if the state was already saved,
        // but the transaction is then not kept in that saved state.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    private void onCancelClicked(View v) {
        onBackPressed();
    }

    /**
     * Converts every picked contact with contactToValue, in pick order, and returns them as a
     * string list under picked_contacts. OK is disabled while nothing is picked, so a tap here
     * comes with at least one entry.
     */
    private void confirmSelection(View v) {
        ArrayList<String> values = new ArrayList<>();
        for (XRushContact contact : pickedContacts.asList()) {
            values.add(contactToValue(contact));
        }

        Intent data = new Intent();
        data.putExtra("picked_contacts", values);

        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Cancels with RESULT_CANCELED and no data. A Flurry cancel event is logged only for pick type
     * 0.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED, null);
        if(pickType == 0) {
            FlurryLogger.logEvent("chat_list_start_chat_cancel");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_picker;
    }

    @Override
    public void inject(NodeGraph injection) {
        injection.injectContactPickerActivity(this);
    }

    /**
     * In multi-choice mode the contact is appended and the count refreshed; a contact already in
     * the list is appended again. In single-choice mode its value is returned at once under
     * picked_contact and the screen closes.
     */
    @Override
    public void onContactPicked(XRushContact contact) {
        if (multiChoice) {
            pickedContacts.add(contact);

            onSaveAndExit();
        }
        else {
            Intent data = new Intent();
            data.putExtra("picked_contact", contactToValue(contact));

            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onContactUnpicked(XRushContact contact) {
        // Finds the first picked entry that matches. RUSH contacts match by contact id, and MAIL
        // contacts match when the entry's emails contain the contact's first email; other types
        // never match. With no match nothing changes and the count is not refreshed. The MAIL
        // branch needs the contact to have at least one email.
        if (multiChoice) {
            int idx = -1;
            for (int i = 0, len = pickedContacts.size(); i < len; i++) {
                if ((contact.getContactType() == ContactType.RUSH &&
                        pickedContacts.get(i).getContactId() == contact.getContactId()) ||
                        (contact.getContactType() == ContactType.MAIL &&
                                pickedContacts.get(i).getEmails().contains(contact.getEmails().get(0)))) {
                    idx = i;
                    break;
                }
            }

            if (idx != -1) {
                pickedContacts.remove(idx);

                onSaveAndExit();
            }
        }
    }

    /**
     * Chooses the string sent back for a contact. For pick type 1, a non-empty searched email is
     * returned when the store reports the contact as recent. Otherwise a non-zero id is returned
     * as text, so id 42 gives "42", and id 0 falls back to the first email, which must exist.
     */
    private String contactToValue(XRushContact contact) {
        if(pickType == 1 && !contact.getSearchedEmail().isEmpty() && contactStore.isContactInRecent(contact)) {
            return contact.getSearchedEmail();
        }
        else {
            if (contact.getContactId() != 0) {
                return String.valueOf(contact.getContactId());
            } else {
                return contact.getEmails().get(0);
            }
        }
    }
    /**
     * Unlike onContactUnpicked, this ignores contact type. Id 0 matches when the contact's first
     * email is among an entry's emails; any other id matches an entry with the same id. It returns
     * false for an empty selection.
     */
    public boolean isContactPicked(XRushContact contact) {
        boolean chosen = false;
        for (int k=0; k< pickedContacts.size(); k++) {
            XRushContact pick = pickedContacts.get(k);
            if(contact.getContactId() == 0 && pick.getEmails().contains(contact.getEmails().get(0))) {
                chosen = true;
                break;
            }
            else if(contact.getContactId() != 0 && pick.getContactId() == contact.getContactId()) {
                chosen = true;
                break;
            }
        }
        return chosen;
    }

    /**
     * Refreshes the OK button for the current count. At zero it is disabled; otherwise it is
     * enabled and the strip scrolls so the newest avatar is visible. The label is the OK string
     * plus the count, so three picks append " (3)".
     */
    private void onSaveAndExit() {
        if (pickedContacts.size() == 0) {
            okText.setEnabled(false);
        }
        else {
            layoutManager.scrollToPositionWithOffset(pickedContacts.size() - 1, 0);
            okText.setEnabled(true);
        }

        okText.setText(getString(R.string.general_ok) + String.format(" (%1$d)", pickedContacts.size()));
    }

    /**
     * Multi-choice with the pick type left at 0, so the mail picker is shown with the given
     * exclusions.
     */
    public static void startMultiChoice(Fragment fragment, int requestCode, long[] excludedIds, String[] excludedMails) {
        Intent intent = new Intent(fragment.getContext(), ContactPickerActivity.class);
        intent.putExtra("excluded_ids", excludedIds);
        intent.putExtra("excluded_emails", excludedMails);
        intent.putExtra("is_multi_choice", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets no pick type or exclusions, so a single tap in the mail picker returns picked_contact.
     */
    public static void startSingleChoice(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ContactPickerActivity.class);
        intent.putExtra("is_multi_choice", false);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Pick type 1 is the only one where contactToValue may return the searched email.
     */
    public static void startByExclusion(Fragment fragment, int requestCode, long[] excludedIds, String[] excludedEmails) {
        Intent intent = new Intent(fragment.getContext(), ContactPickerActivity.class);
        intent.putExtra("pick_type", 1);
        intent.putExtra("is_multi_choice", true);
        intent.putExtra("excluded_ids", excludedIds);
        intent.putExtra("excluded_emails", excludedEmails);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Single choice over the members of one group, with a custom title.
     */
    public static void startForGroup(Fragment fragment, int requestCode, String groupId, String title) {
        Intent intent = new Intent(fragment.getContext(), ContactPickerActivity.class);
        intent.putExtra("pick_type", 2);
        intent.putExtra("is_multi_choice", false);
        intent.putExtra("group_id", groupId);
        intent.putExtra("title", title);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startExcludingIds(Fragment fragment, int requestCode, long[] excludedIds) {
        Intent intent = new Intent(fragment.getContext(), ContactPickerActivity.class);
        intent.putExtra("pick_type", 3);
        intent.putExtra("excluded_ids", excludedIds);
        intent.putExtra("is_multi_choice", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the same Intent as startExcludingIds; only the receiver of onActivityResult differs.
     */
    public static void startExcludingIdsFromActivity(Activity activity, int requestCode, long[] excludedIds) {
        Intent intent = new Intent(activity, ContactPickerActivity.class);
        intent.putExtra("pick_type", 3);
        intent.putExtra("excluded_ids", excludedIds);
        intent.putExtra("is_multi_choice", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Type 4 uses both the group id and the exclusions.
     */
    public static void startForGroupExcluding(Fragment fragment, int requestCode, String groupId, long[] excludedIds, String[] excludedMails) {
        Intent intent = new Intent(fragment.getContext(), ContactPickerActivity.class);
        intent.putExtra("pick_type", 4);
        intent.putExtra("group_id", groupId);
        intent.putExtra("excluded_ids", excludedIds);
        intent.putExtra("excluded_emails", excludedMails);
        intent.putExtra("is_multi_choice", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForGroupExcludingFromActivity(Activity activity, int requestCode, String groupId, long[] excludedIds, String[] excludedMails) {
        Intent intent = new Intent(activity, ContactPickerActivity.class);
        intent.putExtra("pick_type", 4);
        intent.putExtra("group_id", groupId);
        intent.putExtra("excluded_ids", excludedIds);
        intent.putExtra("excluded_emails", excludedMails);
        intent.putExtra("is_multi_choice", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Type 5 is the only one that passes all_keys. An empty title falls back to the default.
     */
    public static void startWithKeys(Fragment fragment, int requestCode, ArrayList<String> allKeys, long[] excludedIds, String[] excludedMails,
                                     String title) {
        Intent intent = new Intent(fragment.getContext(), ContactPickerActivity.class);
        intent.putExtra("pick_type", 5);
        intent.putStringArrayListExtra("all_keys", allKeys);
        intent.putExtra("excluded_ids", excludedIds);
        intent.putExtra("excluded_emails", excludedMails);
        intent.putExtra("is_multi_choice", true);
        intent.putExtra("title", title);
        fragment.startActivityForResult(intent, requestCode);
    }
}
