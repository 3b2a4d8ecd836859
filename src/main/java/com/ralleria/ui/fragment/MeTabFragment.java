/*
 * Builds the "me" tab: a toolbar with a settings menu, a data-bound display of the user
 * preference, and three clickable entries that open the account, profile and calendar screens. The
 * injected preference store feeds postPreference through a subscription handed to addSubscription.
 * The bound view fields must already be set when onViewCreated uses them. Settings and calendar
 * taps also log an event through FlurryLogger.
 */
package com.ralleria.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.log.flurry.FlurryLogger;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.resource.cache.CacheManager;
import com.ralleria.ui.activity.calendar.CalendarActivity;
import com.ralleria.ui.activity.me.MeNavigateActivity;
import com.ralleria.ui.activity.me.SettingsActivity;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XUserPreference;

public final class MeTabFragment extends FragmentNode {

	PersonalPreferenceStore preferenceStore;

	IMailManager mailManager;

	CacheManager cacheManager;

	@Bind(R.id.toolbar)
	Toolbar toolbar;

	@Bind(R.id.manage_accounts)
	View manageAccountsItem;

	@Bind(R.id.edit_profile)
	View editProfileItem;

	@Bind(R.id.calendar_container)
	View calendarContainer;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_me_tab;
	}

	@Override
	protected boolean usesDataBinding() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The empty title leaves the toolbar showing only its inflated menu.
		toolbar.setTitle("");
		toolbar.inflateMenu(R.menu.menu_me_tab);
		toolbar.setOnMenuItemClickListener(this::handleMenuItem);

		addSubscription(preferenceStore.getUserPreference()
				.subscribe(this::postPreference));

		// RxView emits one Void per click, and each handler ignores that value.
		RxView.clicks(manageAccountsItem).subscribe(this::onManageAccountsClick);
		RxView.clicks(editProfileItem).subscribe(this::onEditProfileClick);
		RxView.clicks(calendarContainer).subscribe(this::onCalendarClick);
	}

	/**
	 * Returns true for every item, so a menu click counts as handled even when no case matches.
	 */
	private boolean handleMenuItem(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_settings:
				startActivity(new Intent(getContext(), SettingsActivity.class));
				FlurryLogger.logEvent("tab_setting");
				break;
		}
		return true;
	}

	private void postPreference(XUserPreference preference) {
		// A null preference is skipped, which leaves the previously bound values on screen.
		if (preference != null) {
			// 85 is the binding variable id the preference is bound to
			binding.setVariable(85, preference);
			// Forces the binding to apply now instead of on the next frame.
			binding.executePendingBindings();
		}
	}

	/**
	 * Takes the unused click value so it fits as a subscribe method reference.
	 */
	final void onManageAccountsClick(Void aVoid) {
		MeNavigateActivity.start(getContext(), "manage_accounts_page");
	}

	final void onEditProfileClick(Void aVoid) {
		MeNavigateActivity.start(getContext(), "edit_profile_page");
	}

	private void onCalendarClick(Void aVoid) {
		CalendarActivity.start(getContext());
		FlurryLogger.logEvent("tab_mycalendar");
	}

	/**
	 * Field injection goes through the node graph; it must happen before onViewCreated reads
	 * preferenceStore.
	 */
	@Override
	public void inject(NodeGraph graph) {
		graph.injectMeTabFragment(this);
	}
}
