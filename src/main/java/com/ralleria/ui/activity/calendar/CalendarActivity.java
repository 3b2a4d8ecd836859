/*
 * Shows a week-paged calendar above a task list fragment, for either the user's own calendar or
 * one group named in the launching intent. onCreate reads the group id, the chat id, the selected
 * day and the attending-only flag from saved state or from the intent, and creates the list
 * fragment with them. It then wires the toolbar and the calendar; setInitialized later sets the
 * toolbar title. Day taps and attending-only toggles both push a new filter into the fragment, and
 * the fragment hands its task list back through a listener so the event decorator can mark days.
 */
package com.ralleria.ui.activity.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxMenuItem;
import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.object.StoreField;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.fragment.calendar.CalendarListFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.ralleria.ui.widget.calendar.CalendarView;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;
import com.ralleria.ui.widget.calendar.EventDecorator;
import com.ralleria.ui.widget.calendar.OnDateSelectedListener;
import com.ralleria.ui.widget.calendar.OnPageChangedListener;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;
import com.ralleria.ui.widget.calendar.TodayDecorator;
import com.ralleria.ui.widget.calendar.WeekPagerAdapter;
import com.weldera.rush.core.XRushGroup;
import com.weldera.rush.core.XRushTask;
import com.weldera.rush.core.XUserPreference;

import javax.inject.Inject;

import rx.functions.Action1;

public class CalendarActivity extends ActivityNode {

    @Bind(R.id.calendar_view) CalendarView calendarView;
    @Bind(R.id.filter_layout) View filterLayout;
    @Bind(R.id.is_attending_only) View attendingOnlyView;
    @Bind(R.id.toolbar) Toolbar toolbar;

    @Inject PersonalPreferenceStore personalPreferenceStore;
    @Inject ContactStore contactStore;
    @Inject Preference preference;

    private CalendarListFragment listFragment;

    /**
     * Starts as today. onCreate can replace it from saved state, and the date listener replaces it
     * on each newly selected day. It is passed to the fragment and the compose screen, and it is
     * saved with the instance.
     */
    private CalendarDay selectedDate = CalendarDay.today();
    /**
     * Observable flag that starts false and is flipped only by toggleAttendingOnly. Every change
     * reaches the subscription made in onCreate.
     */
    private StoreField<Boolean> attendingOnly = StoreField.of(false);
    /**
     * Empty or null means the personal calendar: the filter row is hidden and the title comes from
     * the user preference. Any other value shows that group's title.
     */
    private String groupId;
    private String chatId;

    /**
     * Shared by all instances and handed to the week adapter for its page titles.
     */
    private final static TitleFormatter titleFormatter = new DateFormatTitleFormatter();

    private final TodayDecorator todayDecorator = new TodayDecorator();
    private final EventDecorator eventDecorator = new EventDecorator();

    /**
     * Ignores deselections and re-taps of the current day, so the fragment is re-filtered and the
     * calendar redrawn only when the day actually changes.
     */
    private OnDateSelectedListener dateSelectedListener = new OnDateSelectedListener() {
        @Override public void onDateSelected(CalendarView widget, CalendarDay date,
                                             boolean selected) {
            if (!selected) {
                return;
            }
            if (date.equals(selectedDate)) {
                return;
            }

            selectedDate = date;
            listFragment.updateFilter(groupId, date, attendingOnly.getValue());
            calendarView.refresh();
        }
    };

    /**
     * Selects the centre day of each page the user moves to.
     */
    private OnPageChangedListener pageChangedListener = new OnPageChangedListener() {
        @Override public void onPageChanged(CalendarView widget, CalendarDay monthCenter) {
            calendarView.setSelectedDate(monthCenter);
        }
    };

    /**
     * The fragment calls this whenever its task list changes; the list goes through
     * onCalendarChanged to showTasks, so the calendar marks the days that have tasks.
     */
    private CalendarListFragment.CalendarChangedListener calendarChangedListener = new CalendarListFragment.CalendarChangedListener() {
        @Override
        public void onChanged(ObservableList<XRushTask> list) {
            onCalendarChanged(list);
        }
    };

    private void onCalendarChanged(ObservableList<XRushTask> list) {
        showTasks(list);
    }

    /**
     * Both extras are empty strings, so TextUtils.isEmpty is true in onCreate's callees and the
     * personal calendar is shown.
     */
    public final static void start(Context context) {
        Intent intent = new Intent();
        intent.putExtra("group_id", "");
        intent.putExtra("chat_id", "");
        intent.setClass(context, CalendarActivity.class);
        context.startActivity(intent);
    }

    /**
     * groupId selects the group calendar; chatId is only passed on to the list fragment and to the
     * compose screen.
     */
    public final static void startForGroup(Context context, String groupId, String chatId) {
        Intent intent = new Intent();
        intent.putExtra("group_id", groupId);
        intent.putExtra("chat_id", chatId);
        intent.setClass(context, CalendarActivity.class);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so the values written by
        // onSaveInstanceState win over the intent, including the selected day and the filter flag.
        if (savedInstanceState != null) {
            groupId = savedInstanceState.getString("group_id");
            chatId = savedInstanceState.getString("chat_id");
            selectedDate = savedInstanceState.getParcelable("date");
            attendingOnly.setValue(savedInstanceState.getBoolean("attending_only"));
        } else {
            groupId = getIntent().getStringExtra("group_id");
            chatId = getIntent().getStringExtra("chat_id");
        }
        // The fragment is created before the listeners because dateSelectedListener and
        // toggleAttendingOnly both call listFragment.updateFilter. commitAllowingStateLoss does
        // not throw if state has already been saved.
        listFragment = CalendarListFragment.newInstance(selectedDate, groupId, chatId);
        listFragment.setChangedListener(calendarChangedListener);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, listFragment)
                .commitAllowingStateLoss();
        
        // Runs after groupId is known, because it chooses the filter row's visibility from it.
        onDiscardAndExit();
        setupCalendarView();

        // Every change of the flag, including each toggle, is forwarded to onStatusChanged.
        addSubscription(attendingOnly.observable().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean attendingOnly) {
                onStatusChanged(attendingOnly);
            }
        }));
    }
    
    private void onStatusChanged(Boolean status) {
        // Pushes the filter state into the layout's data binding
        binding.setVariable(47, status);
    }

    /**
     * Sets the title here rather than in onCreate; onSaveAndExit reads the injected
     * personalPreferenceStore or contactStore.
     */
    @Override protected void setInitialized() {
        super.setInitialized();
        onSaveAndExit();
    }

    /**
     * With no group, it subscribes to the user preference and sets the title to the full name on
     * each emission. With a group, it looks the group up directly and uses its title.
     */
    private void onSaveAndExit() {
        if(TextUtils.isEmpty(groupId)){
            addSubscription(personalPreferenceStore.getUserPreference()
                    .subscribe(new Action1<XUserPreference>() {
                        @Override
                        public void call(XUserPreference data) {
                            showUserTitle(data);
                        }
                    }));
        }else{
            XRushGroup group = contactStore.getGroupById(groupId);
            toolbar.setTitle(group.mTitle);
        }
    }

    /**
     * A null preference leaves the current title unchanged.
     */
    private void showUserTitle(XUserPreference data) {
        if (data != null) {
            toolbar.setTitle(data.getFullname());
        }
    }

    /**
     * Sets the back icon and inflates the calendar menu with its add action. It shows the
     * attending-only filter row only when a group id is present; with no group, the toggle gets no
     * click handler.
     */
    private void onDiscardAndExit() {
        toolbar.setNavigationIcon(R.drawable.ic_general_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationClick(view);
            }
        });

        toolbar.inflateMenu(R.menu.menu_calendar);
        RxMenuItem.clicks(toolbar.getMenu().findItem(R.id.menu_add_calendar)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                openCompose(aVoid);
            }
        });

        if(TextUtils.isEmpty(groupId)) {
            filterLayout.setVisibility(View.GONE);
        } else {
            filterLayout.setVisibility(View.VISIBLE);
            RxView.clicks(attendingOnlyView).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    toggleAttendingOnly(aVoid);
                }
            });
        }
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * Opens the compose screen preset to the currently selected day and the current group and
     * chat.
     */
    private void openCompose(Void aVoid) {
        CalendarComposeActivity.startForDay(this, groupId, chatId, selectedDate);
    }

    /**
     * Flips the flag, which also updates the binding through the subscription, and then re-filters
     * with the new value. Example: false becomes true, so the fragment gets updateFilter(groupId,
     * selectedDate, true).
     */
    private void toggleAttendingOnly(Void aVoid) {
        attendingOnly.setValue(!attendingOnly.getValue());
        listFragment.updateFilter(groupId, selectedDate, attendingOnly.getValue());
    }

    /**
     * The week adapter takes its tile size and weekday height from the calendar view. It reads the
     * first day of the week from preferences, with 2 as the default, and leaves both date-range
     * bounds null. The adapter is attached before the current date, the selected date, the
     * listeners and the decorators are set.
     */
    private void setupCalendarView() {
        final WeekPagerAdapter adapter = new WeekPagerAdapter(calendarView);
        adapter.setTitleFormatter(titleFormatter);
        adapter.setTileSize(calendarView.getTileSize());
        adapter.setWeekDayHeight(calendarView.getWeekDayHeight());
        adapter.setTitleAppearance(R.style.TextAppearance_Calendar_Date);
        adapter.setFirstDayOfWeek(preference.getInt("first_day_of_week", 2));
        adapter.setDateRange(null, null);

        calendarView.setCalendarAdapter(adapter);
        calendarView.setCurrentDate(CalendarDay.today());
        calendarView.setSelectedDate(selectedDate);
        calendarView.setOnDateChangeListener(dateSelectedListener);
        calendarView.setOnPageChangeListener(pageChangedListener);
        calendarView.addDecorators(todayDecorator, eventDecorator);
    }

    /**
     * Replaces the decorator's events and then refreshes so the day marks are redrawn.
     */
    private void showTasks(ObservableList<XRushTask> tasks) {
        eventDecorator.setEvents(tasks);
        calendarView.refresh();
    }

    /**
     * The keys must match the ones onCreate reads back; selectedDate is stored as a Parcelable.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("group_id", groupId);
        outState.putString("chat_id", chatId);
        outState.putParcelable("date", selectedDate);
        outState.putBoolean("attending_only", attendingOnly.getValue());
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override protected boolean usesDataBinding() {
        return true;
    }

    @Override public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectCalendarActivity(this);
    }
}
