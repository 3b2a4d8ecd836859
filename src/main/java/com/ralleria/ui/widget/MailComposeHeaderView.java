/*
 * Runs the header of a mail compose screen: three recipient fields (to, cc, bcc) with
 * recent-contact suggestions, a subject field, and buttons that pick contacts or add attachments.
 * setUp must be called once, before any other method. It binds the child views, injects the two
 * stores, attaches the adapters, and connects Rx streams that show and hide controls on focus and
 * forward user actions to the callback. It also reports a recipient status code. Picker results
 * come back through onActivityResult under request codes 200, 201 and 202, which the owner must
 * forward here.
 */
package com.ralleria.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import javax.inject.Inject;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.ralleria.R;
import com.ralleria.application.UserContext;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.InjectableNode;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.ui.activity.contact.ContactPickerActivity;
import com.ralleria.ui.widget.recentcontact.RecentContactAdapter;
import com.ralleria.ui.widget.recentcontact.RecentContactMultiAutoCompleteTextView;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XRushContact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class MailComposeHeaderView extends LinearLayout implements InjectableNode {
	/**
	 * setUp calls inject before it builds the adapters, because each RecentContactAdapter is given
	 * both of these stores.
	 */
	@Inject
	ContactStore contactStore;

	@Inject
	IContactManager contactManager;

	/**
	 * Every bound view stays null until setUp calls ButterKnife.bind, so the public accessors fail
	 * if they are called earlier.
	 */
	@Bind(R.id.to_content)
	RecentContactMultiAutoCompleteTextView toContactsView;

	@Bind(R.id.cc_content)
	RecentContactMultiAutoCompleteTextView ccContactsView;

	@Bind(R.id.bcc_content)
	RecentContactMultiAutoCompleteTextView bccContactsView;

	@Bind(R.id.btn_add)
	View pickToContactsView;

	@Bind(R.id.btn_add_cc)
	View pickCcContactsView;

	@Bind(R.id.btn_add_bcc)
	View pickBccContactsView;

	@Bind(R.id.ccbcc_edit_container)
	View ccBccEditContainer;

	@Bind(R.id.add_attachments)
	View addAttachments;

	@Bind(R.id.subject)
	TextView subjectView;

	/**
	 * setUp assigns all three adapters together, which is why resetAdapters checks only toAdapter
	 * for null.
	 */
	private RecentContactAdapter toAdapter;
	private RecentContactAdapter ccAdapter;
	private RecentContactAdapter bccAdapter;

	public MailComposeHeaderView(Context context) {
		super(context);
	}

	public MailComposeHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MailComposeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MailComposeHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * The order matters: bind and then inject must come first, because the adapters need both the
	 * views and the stores. In the focus stream, each field's picker button shows while that field
	 * has focus. After 300 ms without a change, the cc/bcc container opens if any field is
	 * focused; otherwise it closes, but only when cc and bcc are blank. Example: moving focus from
	 * to to cc emits false and then true within a few milliseconds. Debounce keeps only the true
	 * value, and distinctUntilChanged then drops it, so the container never flickers shut.
	 */
	public void setUp(final Fragment fragment, final MailComposePageCallback callback) {
		ButterKnife.bind(this);
		inject(UserContext.getNodeGraph(this));

		// settings for to mauto complete text view
		toAdapter = new RecentContactAdapter(toContactsView, contactManager, contactStore);
		toContactsView.setAdapter(toAdapter);
		// The suggestion list drops below the field by one divider height. AutoCompleteTextView
		// treats a threshold of 0 as 1, so suggestions appear after the first typed character.
		toContactsView.setDropDownVerticalOffset(getResources().getDimensionPixelSize(R.dimen.divider_default_height));
		toContactsView.setThreshold(0);

		// settings for cc mauto complete text view
		ccAdapter = new RecentContactAdapter(ccContactsView, contactManager, contactStore);
		ccContactsView.setAdapter(ccAdapter);
		ccContactsView.setDropDownVerticalOffset(getResources().getDimensionPixelSize(R.dimen.divider_default_height));
		ccContactsView.setThreshold(0);

		// settings for bcc mauto complete text view
		bccAdapter = new RecentContactAdapter(bccContactsView, contactManager, contactStore);
		bccContactsView.setAdapter(bccAdapter);
		bccContactsView.setDropDownVerticalOffset(getResources().getDimensionPixelSize(R.dimen.divider_default_height));
		bccContactsView.setThreshold(0);

		// hide or show the contact picker button
		Observable.combineLatest(
			// to content view
			RxView.focusChanges(toContactsView).asObservable().doOnNext(toFocus -> setToPickerVisible(toFocus)),
			// cc content view
			RxView.focusChanges(ccContactsView).asObservable().doOnNext(ccFocus -> setCcPickerVisible(ccFocus)),
			// bcc content view
			RxView.focusChanges(bccContactsView).asObservable().doOnNext(bccFocus -> setBccPickerVisible(bccFocus)),
			(toFocused, ccFocused, bccFocused) -> toFocused || ccFocused || bccFocused
		)
		.debounce(300, TimeUnit.MILLISECONDS)
		.distinctUntilChanged()
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(focused -> setCcBccVisible(focused));

		// callback on "return" pressed from subject view
		RxTextView.editorActionEvents(subjectView, event -> event.keyEvent() != null && event.keyEvent().getKeyCode() == KeyEvent.KEYCODE_ENTER)
			.subscribe(event -> callback.getMail());

		// launch contact picker
		RxView.clicks(pickToContactsView).filter(v -> checkRecipientsBeforeToPick(v)).subscribe(v -> launchToPicker(fragment, v));
		// Each picker opens only if validateRecipients passes across all three fields. It then
		// starts with that field's current contacts preselected, under request code 200, 201 or
		// 202. The attachment button uses the same check. The subject handler above consumes only
		// key events with KEYCODE_ENTER and calls getMail.
		RxView.clicks(pickCcContactsView).filter(v -> checkRecipientsBeforeCcPick(v)).subscribe(v -> launchCcPicker(fragment, v));
		RxView.clicks(pickBccContactsView).filter(v -> checkRecipientsBeforeBccPick(v)).subscribe(v -> launchBccPicker(fragment, v));

		// add attachment
		RxView.clicks(addAttachments).filter(v -> checkRecipientsBeforePick(v)).subscribe(v -> callback.onAddAttachment());

		// check recipients
		Observable.combineLatest(
			RxTextView.afterTextChangeEvents(toContactsView).map(e -> isToEmpty(e)).distinctUntilChanged(),
			RxTextView.afterTextChangeEvents(ccContactsView).map(e -> isCcEmpty(e)).distinctUntilChanged(),
			RxTextView.afterTextChangeEvents(bccContactsView).map(e -> isBccEmpty(e)).distinctUntilChanged(),
			RxTextView.afterTextChangeEvents(toContactsView).map(e -> isToValid(e)).distinctUntilChanged(),
			RxTextView.afterTextChangeEvents(ccContactsView).map(e -> isCcValid(e)).distinctUntilChanged(),
			RxTextView.afterTextChangeEvents(bccContactsView).map(e -> isBccValid(e)).distinctUntilChanged(),
			RxTextView.afterTextChangeEvents(subjectView).map(e -> isSubjectEmpty(e)).distinctUntilChanged(),
			(toEmpty, ccEmpty, bccEmpty, toValid, ccValid, bccValid, subjectEmpty) -> {
				// Status codes are: 1 when no field has a recipient, 3 when any field holds an
				// invalid address, 2 when all fields are valid but the subject is blank, and 0
				// when the mail is ready. Emptiness is checked first, so a header with no
				// recipients reports 1 even if the subject is filled. Example: to holds one
				// contact, all three fields report valid, and the subject is "Hi", which gives 0.
				// The callback runs only when the code changes, and valid is true only for 0.
				if (toEmpty && ccEmpty && bccEmpty) {
					// all empty
					return 1;
				}
				else {
					if (toValid && ccValid && bccValid) {
						// all valid
						if(subjectEmpty){
							// all valid but subject empty
							return 2;
						} else {
							return 0;
						}
					} else {
						// An invalid address gives 3 whether or not the subject is blank.
						return 3;
					}
				}
			}
		)
		.distinctUntilChanged()
		.subscribe(status -> callback.onRecipientsStateChanged(status == 0, status));
	}

	/**
	 * This runs on every focus change of the to field. The caret move is posted so that it runs on
	 * a later pass of the UI thread, after the current focus event is finished, leaving the caret
	 * after the last recipient.
	 */
	private void setToPickerVisible(Boolean toFocus) {
		pickToContactsView.setVisibility(toFocus ? View.VISIBLE : View.GONE);
		toContactsView.post(this::placeToCursorAtEnd);
	}

	void placeToCursorAtEnd() {
		toContactsView.setSelection(toContactsView.getText().length());
	}

	private void setCcPickerVisible(Boolean ccFocus) {
		pickCcContactsView.setVisibility(ccFocus ? View.VISIBLE : View.GONE);
		ccContactsView.post(this::placeCcCursorAtEnd);
	}

	void placeCcCursorAtEnd() {
		ccContactsView.setSelection(ccContactsView.getText().length());
	}

	private void setBccPickerVisible(Boolean bccFocus) {
		pickBccContactsView.setVisibility(bccFocus ? View.VISIBLE : View.GONE);
		bccContactsView.post(this::placeBccCursorAtEnd);
	}

	void placeBccCursorAtEnd() {
		bccContactsView.setSelection(bccContactsView.getText().length());
	}

	/**
	 * The flag is true when any recipient field has focus. False hides the container only if cc
	 * and bcc are both blank, so addresses already entered stay visible.
	 */
	private void setCcBccVisible(Boolean none) {
		if (none) {
			showCcBccContainer();
		}
		else {
			hideEmptyCcBccContainer();
		}
	}

	/**
	 * All four click checks ignore the click value and validate the whole header, so an invalid
	 * address in any field blocks every picker and the attachment action.
	 */
	private Boolean checkRecipientsBeforeToPick(Void v) {
		return validateRecipients();
	}

	/**
	 * Request code 200 marks a to-field pick, and onActivityResult uses the same number to send
	 * the result back to this field.
	 */
	void launchToPicker(Fragment fragment, Void v) {
		launchContactPicker(fragment, getToContacts(), 200);
	}

	private Boolean checkRecipientsBeforeCcPick(Void v) {
		return validateRecipients();
	}

	void launchCcPicker(Fragment fragment, Void v) {
		launchContactPicker(fragment, getCcContacts(), 201);
	}

	private Boolean checkRecipientsBeforeBccPick(Void v) {
		return validateRecipients();
	}

	private void launchBccPicker(Fragment fragment, Void v) {
		launchContactPicker(fragment, getBccContacts(), 202);
	}

	private Boolean checkRecipientsBeforePick(Void v) {
		return validateRecipients();
	}

	/**
	 * The event is ignored and the field's recipients are read, not its shown text, which an
	 * unfocused field may have shortened to nothing.
	 */
	Boolean isToEmpty(TextViewAfterTextChangeEvent e) {
		return toContactsView.getRushContacts().isEmpty();
	}

	Boolean isCcEmpty(TextViewAfterTextChangeEvent e) {
		return ccContactsView.getRushContacts().isEmpty();
	}

	Boolean isBccEmpty(TextViewAfterTextChangeEvent e) {
		return bccContactsView.getRushContacts().isEmpty();
	}

	/**
	 * Like the emptiness checks, this reads the field itself rather than the event.
	 */
	private Boolean isToValid(TextViewAfterTextChangeEvent e) {
		return toContactsView.isAllValidEmails();
	}

	private Boolean isCcValid(TextViewAfterTextChangeEvent e) {
		return ccContactsView.isAllValidEmails();
	}

	private Boolean isBccValid(TextViewAfterTextChangeEvent e) {
		return bccContactsView.isAllValidEmails();
	}

	/**
	 * A subject made only of whitespace counts as empty: "   " has a trimmed length of 0.
	 */
	private Boolean isSubjectEmpty(TextViewAfterTextChangeEvent event) {
		return TextUtils.getTrimmedLength(subjectView.getText().toString()) == 0;
	}

	/**
	 * The field's contacts are split into two parallel lists in the same order, contact ids and
	 * searched emails. The ids become a primitive array for the multi-choice picker, and
	 * requestCode goes with them so the result can be routed back.
	 */
	private void launchContactPicker(Fragment fragment, ArrayList<XRushContact> selectedRushContacts, int requestCode) {
		ArrayList<Long> emailContactIds = new ArrayList<>();
		List<String> selectEmails = new ArrayList<>();
		collectSelectedEmails(selectedRushContacts, emailContactIds, selectEmails);

		ContactPickerActivity.startMultiChoice(
				fragment, requestCode,
				toLongArray(emailContactIds),
				selectEmails.toArray(new String[0])
		);
	}

	/**
	 * On failure this shows one short toast. The && stops at the first invalid field, so the
	 * remaining fields are not queried.
	 */
	public boolean validateRecipients() {
		boolean pass = toContactsView.isAllValidEmails() && ccContactsView.isAllValidEmails() && bccContactsView.isAllValidEmails();
		if(!pass) {
			Toast.makeText(getContext(), R.string.error_incorrect_email_address, Toast.LENGTH_SHORT).show();
		}
		return pass;
	}

	/**
	 * Observable.from runs synchronously here with no scheduler, so both lists are filled before
	 * this returns. An empty contact list leaves both lists empty.
	 */
	private void collectSelectedEmails(ArrayList<XRushContact> existingContacts, List<Long> emailContactIds, List<String> selectEmails) {
		Observable.from(existingContacts).subscribe(e -> {
			emailContactIds.add(e.getContactId());
			selectEmails.add(e.getSearchedEmail());
		});
	}

	/**
	 * Each Long is unboxed in order; a null entry would throw NullPointerException.
	 */
	private long[] toLongArray(List<Long> candidates) {
		long[] array = new long[candidates.size()];
		for(int i = 0; i < candidates.size(); i++) {
			array[i] = candidates.get(i);
		}
		return array;
	}

	public void showCcBccContainer() {
		ccBccEditContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * If cc or bcc still holds non-blank text, the container stays open.
	 */
	public void hideEmptyCcBccContainer() {
		if (TextUtils.getTrimmedLength(ccContactsView.getText()) == 0
				&& TextUtils.getTrimmedLength(bccContactsView.getText()) == 0) {
			ccBccEditContainer.setVisibility(View.GONE);
		}
	}

	public void addToContact(XRushContact contact) {
		toContactsView.addContact(contact);
	}

	public void addToContacts(List<XRushContact> newToContacts) {
		toContactsView.addContacts(newToContacts);
	}

	public void addCcContacts(List<XRushContact> newCcContacts) {
		ccContactsView.addContacts(newCcContacts);
	}

	public void addBccContacts(List<XRushContact> newBccContacts) {
		bccContactsView.addContacts(newBccContacts);
	}

	public String getToContactsTrimmed() {
		return toContactsView.getText().toString().trim();
	}

	public String getCcContactsTrimmed() {
		return ccContactsView.getText().toString().trim();
	}

	public String getBccContactsTrimmed() {
		return bccContactsView.getText().toString().trim();
	}

	public String getSubjectTrimmed() {
		return subjectView.getText().toString().trim();
	}

	public ArrayList<XRushContact> getToContacts() {
		return toContactsView.getRushContacts();
	}

	public ArrayList<XRushContact> getCcContacts() {
		return ccContactsView.getRushContacts();
	}

	public ArrayList<XRushContact> getBccContacts() {
		return bccContactsView.getRushContacts();
	}

	public void setSubject(String subject) {
		subjectView.setText(subject);
	}

	public void focusToField() {
		toContactsView.requestFocus();
		// Focus is requested first. The caret move is then posted so it lands at the end after the
		// focus change has been handled.
		toContactsView.post(this::focusToCursorAtEnd);
	}

	void focusToCursorAtEnd() {
		toContactsView.setSelection(toContactsView.getText().length());
	}

	/**
	 * Unlike the focus stream, this only opens the container and never closes it.
	 */
	public void showCcBccIfFilled() {
		if(TextUtils.getTrimmedLength(ccContactsView.getText()) > 0 || TextUtils.getTrimmedLength(bccContactsView.getText()) > 0)
			showCcBccContainer();
	}

	/**
	 * Each field uses a fixed key, and restoreContactState reads the same three keys, so the key
	 * strings must match in both methods.
	 */
	public void saveContactState(Bundle bundle) {
		toContactsView.saveState("to_contact_state", bundle);
		ccContactsView.saveState("cc_contact_state", bundle);
		bccContactsView.saveState("bcc_contact_state", bundle);
	}

	public void restoreContactState(Bundle bundle) {
		toContactsView.restoreState("to_contact_state", bundle);
		ccContactsView.restoreState("cc_contact_state", bundle);
		bccContactsView.restoreState("bcc_contact_state", bundle);
	}

	/**
	 * Only RESULT_OK is handled; unknown request codes and a null Intent are ignored. Each case
	 * reads the serializable "picked_contacts" list, resolves it through contactStore, and appends
	 * the result to the matching field, skipping an empty result. Example: code 201 with two
	 * entries that resolve to two contacts adds both of them to cc.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 200:
				if (data != null) {
					ArrayList<XRushContact> newToDisplayContacts = contactStore.resolveContacts(
							(ArrayList) data.getSerializableExtra(
									"picked_contacts"
							)
					);
					if(newToDisplayContacts.size() > 0)
						addToContacts(newToDisplayContacts);
				}
				break;
			case 201:
				if (data != null) {
					ArrayList<XRushContact> ccContacts = contactStore.resolveContacts(
							(ArrayList) data.getSerializableExtra(
									"picked_contacts"
							)
					);
					if(ccContacts.size() > 0)
						addCcContacts(ccContacts);
				}
				break;
			case 202:
				if (data != null) {
					ArrayList<XRushContact> bccContacts = contactStore.resolveContacts(
							(ArrayList) data.getSerializableExtra(
									"picked_contacts"
							)
					);
					if(bccContacts.size() > 0)
						addBccContacts(bccContacts);
				}
				break;
			}
		}
	}

	/**
	 * This takes the latest focus-loss time of the three fields and compares it with
	 * System.currentTimeMillis. Example: a loss at 10,000 with the current time at 10,300 gives
	 * 300 < 500, so the result is true.
	 */
	public boolean hasRecentFocusLoss() {
		long timeGap = 500;
		long lastLostFocus = Math.max(
				Math.max(
					toContactsView.getTimeLostFocus(),
					ccContactsView.getTimeLostFocus()
				),
				bccContactsView.getTimeLostFocus());
		return System.currentTimeMillis() - lastLostFocus < timeGap;
	}

	@Override
	public void inject(NodeGraph graph) {
		graph.injectMailComposeHeaderView(this);
	}

	/**
	 * Before setUp this does nothing, because toAdapter is still null.
	 */
	public void resetAdapters() {
		if (toAdapter != null) {
			toAdapter.unsubscribe();
			ccAdapter.unsubscribe();
			bccAdapter.unsubscribe();
		}
	}

	/**
	 * getMail runs on Enter in the subject field. onAddAttachment runs after an attachment click
	 * that passes validation. onRecipientsStateChanged receives the status codes built in setUp.
	 */
	public interface MailComposePageCallback {
		void getMail();
		void onAddAttachment();
		void onRecipientsStateChanged(boolean valid, int state);
	}
}
