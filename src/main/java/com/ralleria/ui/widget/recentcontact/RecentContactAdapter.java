package com.ralleria.ui.widget.recentcontact;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.ralleria.cache.list.ObservableList;
import com.ralleria.contact.ContactStore;
import com.ralleria.databinding.CardMailRecentContactBinding;
import com.ralleria.mail.utils.MailSendUtils;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XRushContact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import rx.Subscription;

/**
 * Suggestions for one recipient field. An empty token suggests the recent contacts; a typed token
 * suggests recent contacts, friends and mail contacts whose name or address contains it, ignoring
 * case. Each row is one address of a contact, carried as the contact's searched email. A chosen
 * row is written into the field through the field's own contact format.
 */
public class RecentContactAdapter extends RecentContactMultiAutoCompleteTextView.RecentContactBaseAdapter {
    private final RecentContactMultiAutoCompleteTextView textView;
    private final IContactManager contactManager;
    private final ContactStore contactStore;
    private final List<XRushContact> contacts = new ArrayList<>();
    private final Subscription recentSubscription;
    private final ContactFilter filter = new ContactFilter();
    private String key = "";

    public RecentContactAdapter(RecentContactMultiAutoCompleteTextView textView,
                                IContactManager contactManager, ContactStore contactStore) {
        this.textView = textView;
        this.contactManager = contactManager;
        this.contactStore = contactStore;
        this.recentSubscription = contactStore.getRecentContacts().subscribe(this::onRecentContactsChanged);
    }

    /**
     * Fresh recent contacts replace the suggestions shown for an empty token.
     */
    private void onRecentContactsChanged(ObservableList.EventType eventType) {
        if (TextUtils.isEmpty(key)) {
            filter.filter(key);
        }
    }

    public void unsubscribe() {
        recentSubscription.unsubscribe();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public XRushContact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardMailRecentContactBinding binding;
        if (convertView == null) {
            binding = CardMailRecentContactBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (CardMailRecentContactBinding) convertView.getTag();
        }
        binding.setContact(getItem(position));
        binding.executePendingBindings();
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Runs on the filter thread. Friends and mail contacts come from the contact manager; the
     * recent contacts come from the store, since asking the manager for them updates the store,
     * whose change would run this filter again.
     */
    List<XRushContact> findContacts(String token) {
        List<XRushContact> found = new ArrayList<>();
        Set<String> emails = new HashSet<>();
        if (TextUtils.isEmpty(token)) {
            for (XRushContact contact : contactStore.getRecentContacts()) {
                String email = ContactUtil.getBestEmail(contact);
                if (email != null && emails.add(email)) {
                    found.add(MailSendUtils.copyContactWithEmail(contact, email));
                }
            }
            return found;
        }

        String lowerToken = token.toLowerCase(Locale.getDefault());
        List<XRushContact> candidates = new ArrayList<>();
        for (XRushContact contact : contactStore.getRecentContacts()) {
            candidates.add(contact);
        }
        candidates.addAll(contactManager.getFriends());
        candidates.addAll(contactManager.getMailContacts());
        for (XRushContact contact : candidates) {
            boolean nameMatches = ContactUtil.getDisplayName(contact).toLowerCase(Locale.getDefault()).contains(lowerToken);
            for (String email : contact.getEmails()) {
                if ((nameMatches || email.toLowerCase(Locale.getDefault()).contains(lowerToken)) && emails.add(email)) {
                    found.add(MailSendUtils.copyContactWithEmail(contact, email));
                }
            }
        }
        return found;
    }

    private class ContactFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<XRushContact> found = findContacts(constraint == null ? "" : constraint.toString().trim());
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            key = constraint == null ? "" : constraint.toString().trim();
            contacts.clear();
            contacts.addAll((List<XRushContact>) results.values);
            if (contacts.isEmpty()) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }
        }

        /**
         * An address that the field already holds gives "", so it is not added twice.
         */
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return textView.formatContact((XRushContact) resultValue, false);
        }
    }
}
