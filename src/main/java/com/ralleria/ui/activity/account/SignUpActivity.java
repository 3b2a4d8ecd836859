/*
 * Runs a sign-up form where the user picks an email from the stored mail accounts, types a name
 * and a password, and submits them through the mail manager. onPostCreate wires the account
 * store's streams. Sign-up status drives error text and toasts, and a successful sign-up triggers
 * a login. Sign-up loading opens a progress dialog, and login loading going idle opens the avatar
 * screen. A global-layout listener measures how far the sign-up button sits below the visible
 * window, so the view can scroll when the password field gains focus. The spinner adapter exists
 * only after setInitialized, so anything touching it must run after that.
 */
package com.ralleria.ui.activity.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import javax.inject.Inject;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.api.login.ILoginApi;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.widget.RushUrlSpan;
import com.ralleria.ui.widget.SignUpAccountSpinner;
import com.ralleria.ui.widget.account.AccountEditText;
import com.ralleria.utils.InputMethodUtil;
import com.ralleria.utils.NetworkUtil;
import com.ralleria.utils.SystemUtil;
import com.ralleria.utils.ValidityCheckUtil;
import com.ralleria.utils.ViewUtil;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XSignUpStatus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class SignUpActivity extends ActivityNode {
	@Inject IMailManager mailManager;
	@Inject AccountStore accountStore;
	@Inject ILoginApi loginApi;

	@Bind(R.id.toolbar) Toolbar toolbar;

	/**
	 * Receives focus in onSignUpClick so the typed field loses it; that loss runs
	 * onFieldFocusChange, for example the empty-name check.
	 */
	@Bind(R.id.thief_edit) EditText thiefEditText;
	@Bind(R.id.error_text) TextView errorTextView;
	@Bind(R.id.pwd_checkbox) CheckBox showPwdCheckBox;
	@Bind(R.id.email_spinner) SignUpAccountSpinner emailSpinner;
	@Bind(R.id.name) AccountEditText nameEditText;
	@Bind(R.id.pwd) AccountEditText pwdEditText;
	@Bind(R.id.btn_signup) View signUpBtn;
	@Bind(R.id.login) TextView loginView;
	@Bind(R.id.consent_textview) TextView consentTextView;
	@Bind(R.id.scrollView) ScrollView scrollView;

	/**
	 * Null until populateAccounts runs from setInitialized.
	 */
	private MailAccountSpinnerAdapter accountAdapter;
	private ProgressDialog loadingDialog;
	private Subscription scrollSubscription;

	/**
	 * Written by the layout listener, read when the password field gains focus.
	 */
	private int scrollOffset;
	private boolean signUpBtnAtBottom = true;

	@Override protected int getLayoutId() {
		return R.layout.activity_signup;
	}

	@Override protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_general_cancel_left);
		toolbar.setNavigationOnClickListener(this::onNavigationClicked);
		getSupportActionBar().setTitle(R.string.account_signup);

		showPwdCheckBox.setOnCheckedChangeListener(this::onShowPwdChecked);

		// skip(1) drops the first value each stream emits, so only later changes act. The map step
		// shows errors or toasts and yields null. The filter then reads the store's current
		// status, so login starts only on success.
		addSubscription(accountStore.getSignUpStatus().observe().skip(1)
		            .map(this::onSignUpStatusChanged)
		            .filter(this::isSignUpSucceed)
		            .subscribe(this::loginAfterSignUp));
		addSubscription(accountStore.getSignUpLoading().observe().skip(1).subscribe(this::showLoading));
		addSubscription(accountStore.getLoginError().observe().skip(1).subscribe(this::showToast));
		// Login loading reuses updateLoading with start=false, which is where the screen moves on
		// after login.
		addSubscription(accountStore.getLoginLoading().observe().skip(1).subscribe(this::hideLoading));

		// Runs after every layout pass of the scroll view, including when the window shrinks for
		// the soft keyboard, so the offsets stay current.
		scrollSubscription = RxView.globalLayouts(scrollView).subscribe(new Action1<Void>() {
			private final Rect visibleFrame = new Rect();
			private final Rect visibleRect = new Rect();

			@Override
			public void call(Void aVoid) {
				onScrollChanged(aVoid);
			}

			public void onScrollChanged(Void aVoid) {
				scrollView.getWindowVisibleDisplayFrame(visibleFrame);
				signUpBtn.getLocalVisibleRect(visibleRect);
				// Compares the bottom of the button's visible part against the dp_45 size; any
				// other value counts as not at the bottom.
				signUpBtnAtBottom = visibleRect.bottom == getResources().getDimensionPixelSize(R.dimen.dp_45);

				// Distance by which the sign-up button lies below the visible window area
				scrollOffset = (int) signUpBtn.getY()
						+ signUpBtn.getHeight()
						+ getSupportActionBar().getHeight()
						+ SystemUtil.statusBarHeight
						- visibleFrame.bottom;
			}
		});

		// combineLatest emits only once both fields have produced text, then on every change. The
		// button is enabled only when the name and the password are both valid.
		// distinctUntilChanged stops repeated setEnabled calls with the same value.
		final Observable<Boolean> enable = Observable.combineLatest(
			RxTextView.textChanges(nameEditText)
			          .doOnNext(this::clearNameError)
			          .map(ValidityCheckUtil::isValidName),
			RxTextView.textChanges(pwdEditText)
			          .doOnNext(this::clearPwdError)
			          .map(CharSequence::toString)
			          .map(ValidityCheckUtil::isValidPassword),
			(b, b1) -> b && b1).distinctUntilChanged();

		enable.subscribe(signUpBtn::setEnabled);
		RxView.clicks(signUpBtn).subscribe(this::onSignUpClick);
		// The leading space separates this link text from the text placed before it.
		loginView.setText(" " + getString(R.string.account_login));
		RxView.clicks(loginView).subscribe(this::onLoginClick);
		emailSpinner.setOnFocusChangeListener(this::onFieldFocusChange);
		nameEditText.setOnFocusChangeListener(this::onFieldFocusChange);
		pwdEditText.setOnFocusChangeListener(this::onFieldFocusChange);
		final String terms = getString(R.string.account_terms_of_service);
		final String privacy = getString(R.string.account_privacy_policy);
		final String clickAgree = getString(R.string.account_click_agree, terms, privacy);
		final SpannableString spannableString = new SpannableString(clickAgree);
		// Each span range comes from indexOf, so the formatted string must contain both terms and
		// privacy. If one appears twice, only its first occurrence is styled and linked.
		spannableString.setSpan(new TextAppearanceSpan(this, R.style.sign_up_terms), clickAgree.indexOf(terms), clickAgree.indexOf(terms) + terms.length(), 0);
		spannableString.setSpan(new RushUrlSpan("http://service.example/clause"), clickAgree.indexOf(terms), clickAgree.indexOf(terms) + terms.length(), 0);
		spannableString.setSpan(new TextAppearanceSpan(this, R.style.sign_up_terms), clickAgree.indexOf(privacy), clickAgree.indexOf(privacy) + privacy.length(), 0);
		spannableString.setSpan(new RushUrlSpan("http://service.example/private"), clickAgree.indexOf(privacy), clickAgree.indexOf(privacy) + privacy.length(), 0);
		// Without LinkMovementMethod the URL spans would not react to taps.
		consentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		consentTextView.setText(spannableString);
		// The callback dereferences accountAdapter, so the spinner must not open before
		// populateAccounts has run.
		emailSpinner.setSpinnerEventsListener(this::setSpinnerArrowUp);
		RxAdapterView.itemSelections(emailSpinner).subscribe(this::clearEmailError);
	}

	private void onNavigationClicked(View view) {
		onBackPressed();
	}

	private void onShowPwdChecked(CompoundButton compoundButton, boolean checked) {
		ViewUtil.setPasswordVisible(pwdEditText, checked);
	}

	/**
	 * Ignores its argument and reads the store's current status instead of the mapped value.
	 */
	final Boolean isSignUpSucceed(Void aVoid) {
		return accountStore.getSignUpStatus().getValue() == XSignUpStatus.SIGN_UP_SUCCEED;
	}

	/**
	 * Uses the same normalized email and untrimmed password that were sent to signUp.
	 */
	private void loginAfterSignUp(Void aVoid) {
		loginApi.login(normalizeEmail(getSelectedEmail()),
		               pwdEditText.getText().toString());
	}

	private void showLoading(LoadingState state) {
		updateLoading(state, true);
	}

	private void showToast(String error) {
		Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
	}

	private void hideLoading(LoadingState state) {
		updateLoading(state, false);
	}

	private void clearNameError(CharSequence charSequence) {
		nameEditText.setError(false);
	}

	private void clearPwdError(CharSequence charSequence) {
		pwdEditText.setError(false);
	}

	private void onSignUpClick(Void aVoid) {
		// Stops with a toast when there is no network, and nothing is submitted.
		if (!NetworkUtil.isNetworkAvailable()) {
			Toast.makeText(getApplicationContext(), R.string.error_network_not_available, Toast.LENGTH_SHORT).show();
			return;
		}
		InputMethodUtil.hideSoftInput(getCurrentFocus());
		// Move focus off the input fields
		thiefEditText.requestFocus();
		// The name is trimmed but the password is sent exactly as typed.
		mailManager.signUp(normalizeEmail(getSelectedEmail()), nameEditText.getText().toString().trim(), pwdEditText.getText().toString());
	}

	private void onLoginClick(Void aVoid) {
		final Intent loginIntent = new Intent(this, LoginActivity.class);
		loginIntent.putExtra("has_sign_up_entry", true);
		startActivity(loginIntent);
		// Finishing removes the sign-up screen, so going back from login does not return here.
		finish();
	}

	private void setSpinnerArrowUp(boolean isOpen) {
		accountAdapter.setArrowUp(isOpen);
	}

	private void clearEmailError(Integer integer) {
		emailSpinner.setError(false);
	}

	@Override protected void setInitialized() {
		super.setInitialized();
		nameEditText.requestFocus();
		// Creates the adapter, so from here on the spinner callbacks have an adapter to update.
		populateAccounts();
	}

	@Override
	protected void onDestroy() {
		// This subscription is not registered through addSubscription, so it is ended here
		// explicitly.
		scrollSubscription.unsubscribe();
		super.onDestroy();
	}

	private String getSelectedEmail() {
		final Object selectedItem = emailSpinner.getSelectedItem();
		final XMailAccount selectedAccount = (XMailAccount) selectedItem;
		// Returns null when nothing is selected, for example when the store has no mail accounts.
		return selectedAccount != null ? selectedAccount.getEmail() : null;
	}

	private void populateAccounts() {
		final List<XMailAccount> mailAccounts = new ArrayList<>();
		// Copies the store's accounts one by one into a fresh list, so the adapter fills from that
		// list rather than from the store's list.
		for (int i = 0; i < accountStore.getMailAccounts().size(); i++) {
			mailAccounts.add(accountStore.getMailAccounts().get(i));
		}
		accountAdapter = new MailAccountSpinnerAdapter();
		emailSpinner.setAdapter(accountAdapter);
		accountAdapter.addAccounts(mailAccounts);
		accountAdapter.notifyDataSetChanged();
	}

	@Override public void inject(NodeGraph parent) {
		parent.injectSignUpActivity(this);
	}

	private String normalizeEmail(CharSequence emailAddress) {
		return ValidityCheckUtil.normalizeEmail(emailAddress);
	}

	private void onFieldFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Example: scrollOffset 115, scrollY 40 and dp_8 of 16 pixels scroll by 115-40+16 =
			// 91, bringing the button into view above the keyboard.
			if (!signUpBtnAtBottom && v.getId() == R.id.pwd) {
				scrollView.scrollBy(0, scrollOffset - scrollView.getScrollY() + getResources().getDimensionPixelSize(R.dimen.dp_8));
			}

			// Clears the shared error text when the name field gains focus or when another field
			// gains focus while the name is filled in.
			if (v.getId() == R.id.name || nameEditText.getText().length() != 0) {
				errorTextView.setText(null);
			}
		} else {
			// Leaving the name field while it is empty marks it and shows the empty-name message.
			if (v.getId() == R.id.name && nameEditText.getText().length() == 0) {
				nameEditText.setError(true);
				errorTextView.setText(R.string.error_name_no_empty);
			}
		}
	}

	/**
	 * Always returns null so the stream continues to the success filter. A null status shows
	 * nothing. Any status other than the three handled ones is toasted by the enum name of the
	 * store's current value.
	 */
	private Void onSignUpStatusChanged(XSignUpStatus signUpStatus) {
		if (signUpStatus != null) {
			if (signUpStatus == XSignUpStatus.SIGN_UP_BY_OTHERS) {
				emailSpinner.setError(true);
				errorTextView.setText(R.string.error_email_registered);
			} else if (signUpStatus == XSignUpStatus.SIGN_UP_NO_ACCOUNT) {
				emailSpinner.setError(true);
				errorTextView.setText(R.string.error_invalid_email_address);
			} else if (signUpStatus == XSignUpStatus.SIGN_UP_SUCCEED) {
				Toast.makeText(this, R.string.account_registered_sucessfully, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, accountStore.getSignUpStatus().getValue().name(), Toast.LENGTH_SHORT).show();
			}
		}
		return null;
	}

	/**
	 * start=true for sign-up loading: LOADING opens a non-cancelable dialog, IDLE returns and
	 * leaves the dialog open, and any other state dismisses it. start=false for login loading:
	 * LOADING does nothing, IDLE opens SetAvatarActivity, finishes this screen and dismisses the
	 * dialog, and any other state only dismisses it.
	 */
	private void updateLoading(LoadingState state, boolean start) {
		if (state == LoadingState.LOADING) {
			if (start) {
				loadingDialog = ProgressDialog.show(this, getString(R.string.hint_please_waiting),
				                                    getString(R.string.hint_registeration));
				loadingDialog.setCancelable(false);
			}
		} else {
			if (state == LoadingState.IDLE) {
				if (start) {
					return;
				}
				startActivity(new Intent(this, SetAvatarActivity.class));
				finish();
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * Feeds the email spinner from its own copy of the accounts, and also draws the open or closed
	 * arrow on the selected row.
	 */
	public class MailAccountSpinnerAdapter extends BaseAdapter {
		private final List<XMailAccount> accounts = new ArrayList<>();
		private boolean arrowUp = false;

		@Override public Object getItem(int position) {
			return getAccount(position);
		}

		@Override public long getItemId(int position) {
			// Every row reports the same id, 0.
			return 0;
		}

		/**
		 * Recycles dropdown rows through a tag-stored holder, so findViewById runs only when a row
		 * is first inflated.
		 */
		@Override public View getDropDownView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext())
				                            .inflate(R.layout.item_signup_mail_account_dropdown_text, parent, false);
				holder = new ViewHolder();
				holder.emailText = (TextView) convertView.findViewById(R.id.email);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final XMailAccount mailAccount = getAccount(position);
			holder.emailText.setText(mailAccount.getEmail());
			holder.emailText.setVisibility(View.VISIBLE);
			// The currently selected account is drawn in the primary color, and all others in the
			// neutral text color.
			if (emailSpinner.getSelectedItemPosition() == position) {
				holder.emailText.setTextColor(parent.getContext().getResources().getColor(R.color.colorPrimary));
			} else {
				holder.emailText.setTextColor(parent.getContext().getResources().getColor(R.color.color_333333));
			}
			return convertView;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext())
				                            .inflate(R.layout.item_signup_mail_account_selected_text, parent, false);
			}
			final TextView textView = (TextView) convertView.findViewById(R.id.email);
			final XMailAccount mailAccount = getAccount(position);
			// getAccount returns null outside the list, which shows as empty text here.
			textView.setText(mailAccount == null ? "" : mailAccount.getEmail());
			// Puts the arrow on the right end of the text, pointing up while the dropdown is open.
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
			                                                 arrowUp ? R.drawable.ic_maillist_filter_arrow_up : R.drawable.ic_maillist_filter_arrow,
			                                                 0);
			return convertView;
		}

		@Override public boolean isEmpty() {
			return accounts.isEmpty();
		}

		public XMailAccount getAccount(int position) {
			// Any position below 0 or at or beyond the size yields null instead of throwing.
			return position >= 0 && position < accounts.size() ? accounts.get(position) : null;
		}

		@Override public int getCount() {
			return accounts.size();
		}

		public void addAccounts(List<XMailAccount> mailAccounts) {
			this.accounts.addAll(mailAccounts);
		}

		public void setArrowUp(boolean isArrowUp) {
			arrowUp = isArrowUp;
			// Redraws the rows so the selected row's arrow changes at once.
			notifyDataSetChanged();
		}

		private class ViewHolder {
			TextView emailText;
		}
	}
}
