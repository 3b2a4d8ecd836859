/*
 * Shows one day's calendar tasks, optionally for a single group, in a RecyclerView, and keeps the
 * empty view, the loading state and an outside listener in step with a calendar store mapping.
 * onCreate reads the arguments that newInstance wrote. Once the base class calls markContentReady,
 * updateCalendarList builds two filters: a week-wide one for the store mapping and for loading,
 * and a day-wide, optionally attending-only one for the shown list. It then replaces the earlier
 * subscriptions, rebinds the adapter, asks the calendar manager for tasks and hands the sorted
 * week list to the CalendarChangedListener. Calls to updateFilter made before content is ready
 * only store their values for that first pass.
 */
package com.ralleria.ui.fragment.calendar;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.calendar.CalendarController;
import com.ralleria.calendar.CalendarHelper;
import com.ralleria.calendar.CalendarStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.bindingadapter.node.CalendarNode;
import com.ralleria.ui.model.LoadingModel;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.ralleria.ui.widget.calendar.CalendarDividerDecoration;
import com.ralleria.utils.UnbindableList;
import com.weldera.rush.core.ICalendarManager;
import com.weldera.rush.core.XRushTask;

import rx.Subscription;

public class CalendarListFragment extends AsyncListFragment {

    /**
     * These are the Bundle keys read in onCreate; newInstance never writes attendingOnlyKey, so
     * the flag stays false unless the caller adds it to the arguments.
     */
    public static String groupIdKey = "group_id";
    public static String chatIdKey = "chat_id";
    public static String calendarDayKey = "calendar_day";
    public static String attendingOnlyKey = "attending_only";

    /**
     * These fields are package-visible so CalendarListFragment_MembersInjector can assign them,
     * and they stay null until inject has run.
     */
    CalendarStore calendarStore;
    ICalendarManager calendarManager;
    PersonalPreferenceStore preferenceStore;

    @Bind(R.id.empty_view) View emptyView;
    @Bind(R.id.error_text) View errorView;

    private CalendarStore.CalendarListFilter listFilter;
    /**
     * Despite its name, this holds the week range; it drives the store mapping, loadTasks and the
     * error-click retry, and it stays null until updateCalendarList first runs with content ready.
     */
    private CalendarStore.CalendarListFilter dayFilter;
    private CalendarStore.Mapping mapping;
    /**
     * A null value means no loading model is bound; updateCalendarList clears it together with the
     * loading subscription so that refreshFromSwipe builds a fresh model for the new mapping.
     */
    private LoadingModel loadingModel;
    private Subscription filterSubscription;
    private Subscription changeSubscription;
    private Subscription loadingSubscription;
    private String groupId;
    private String chatId;
    /**
     * onCreate overwrites this from the arguments, so the default lasts only until then.
     */
    private CalendarDay calendarDay = CalendarDay.today();
    private boolean attendingOnly = false;
    private boolean noGroup = false;

    /**
     * This flag lets hasSwipeRefresh unregister adapterObserver only while it is actually
     * registered.
     */
    private boolean observerRegistered = false;

    private LinearLayoutManager layoutManager;

    private CalendarChangedListener changedListener;
    private final CalendarController controller = new CalendarController();
    /**
     * The observer relies on layoutManager, which applyScrollLoading sets in onViewCreated, before
     * any adapter is registered with this observer.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            // Keep the list at the top when items are inserted there while the top is visible
            if (positionStart == 0 && layoutManager.findViewByPosition(0) != null) {
                recyclerView.scrollToPosition(0);
            }
        }
    };

    @Override protected UnbindableList<BindingDelegate> createItems() {
        // This returns null until updateCalendarList has built a mapping; after that, each task in
        // the day-filtered list becomes one card binding.
        return mapping == null ? null : new ObservableListAdapter<>(
            mapping.filteredTasks.getFilteredList(listFilter), task -> createTaskBinding(task)
        );
    }

    private BindingDelegate createTaskBinding(XRushTask task) {
        // Data binding variable ids
        return (new BindingDelegate(R.layout.card_calendar))
            .putValue(72, new CalendarNode(task, controller, chatId))
            .putValue(18, noGroup)
            .putValue(43, !TextUtils.isEmpty(groupId));
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_calendar_list;
    }

    @Override protected boolean usesDataBinding() {
        return true;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getString returns the default for a missing key or a null value, so
        // newInstance(day, null, chat) leaves groupId as "" and noGroup as true.
        groupId = getArguments().getString(groupIdKey, "");
        chatId = getArguments().getString(chatIdKey, "");
        calendarDay = getArguments().getParcelable(calendarDayKey);
        attendingOnly = getArguments().getBoolean(attendingOnlyKey, false);
        noGroup = TextUtils.isEmpty(groupId);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyScrollLoading();
    }

    @Override public void onStart() {
        super.onStart();
        controller.subscribeMessages();
    }

    @Override public void onStop() {
        super.onStop();
        controller.unsubscribe();
    }

    private void applyScrollLoading() {
        recyclerView.addItemDecoration(
            new CalendarDividerDecoration(getContext())
        );
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        detachSwipeRefresh();
        // Clicks on the error view retry loading without pull-to-refresh, and onErrorClicked
        // ignores them until a filter exists.
        RxView.clicks(errorView).subscribe(this::onErrorClicked);
    }

    private void onErrorClicked(Void aVoid) {
        if (dayFilter != null) {
            loadTasks(false);
        }
    }

    @Override protected void markContentReady() {
        super.markContentReady();
        // This is the first real pass: it uses the values kept by earlier updateFilter calls, and
        // refresh is true, so tasks are always loaded.
        updateCalendarList(groupId, calendarDay, attendingOnly, true);
    }

    public void updateFilter(String groupId, CalendarDay calendarDay, boolean attendingOnly) {
        updateCalendarList(groupId, calendarDay, attendingOnly, false);
    }

    public void updateCalendarList(String groupId,
                                   CalendarDay calendarDay,
                                   boolean attendingOnly,
                                   boolean refresh) {
        // Before content is ready only the fields are stored; after that, the new values reach the
        // filters only through the parameters, and the fields keep their earlier values.
        if (!contentReady) {
            this.groupId = groupId;
            this.calendarDay = calendarDay;
            this.attendingOnly = attendingOnly;
            return;
        }

        // Dropping the old mapping's subscriptions stops stale lists from driving this view.
        if (loadingSubscription != null) {
            loadingSubscription.unsubscribe();
            loadingModel = null;
        }
        if (filterSubscription != null) {
            filterSubscription.unsubscribe();
        }
        if (changeSubscription != null) {
            changeSubscription.unsubscribe();
        }
        // The empty view stays hidden until the new filtered list or the loading state decides to
        // show it.
        hasScrollLoading();

        long[] dayRanges = CalendarHelper.getDayRange(calendarDay);
        long[] weekRanges = CalendarHelper.getWeekRange(calendarDay);

        // The store mapping and loading use the week range, the shown list only the day range
        dayFilter = new CalendarStore.CalendarListFilter(
            groupId, weekRanges[0], weekRanges[1]
        );
        listFilter = new CalendarStore.CalendarListFilter(
            groupId, dayRanges[0], dayRanges[1]-1,
            attendingOnly, preferenceStore.getUserPreference().getValue().getRushId()
        );

        mapping = calendarStore.getMapping(dayFilter);
        // CHANGED and MOVED events are dropped, so only the other event types resend the list to
        // the listener.
        changeSubscription = mapping.filteredTasks.getSortedList().events()
                .filter(type -> type != ObservableList.EventType.CHANGED && type != ObservableList.EventType.MOVED)
                .subscribe(this::onListChanged);
        filterSubscription = mapping.filteredTasks.getFilteredList(listFilter).subscribe(this::updateEmptyState);
        addSubscription(filterSubscription);
        addSubscription(changeSubscription);

        // The adapter is rebuilt first, then the loading model is bound, and only then is loading
        // started.
        applySwipeRefresh();
        refreshFromSwipe();
        // Without refresh, a mapping that is already NO_MORE is not reloaded; for example,
        // switching to another day of a fully loaded week only dispatches the list the mapping
        // holds.
        if (refresh || mapping.loadingField.getValue() != LoadingState.NO_MORE) {
            loadTasks(refresh);
        }
        dispatchList(mapping.filteredTasks.getSortedList());
    }

    private void onListChanged(ObservableList.EventType type) {
        dispatchList(mapping.filteredTasks.getSortedList());
    }

    private void updateEmptyState(ObservableList.EventType type) {
        // A null loadingModel counts as finished, so an empty list can show the empty view before
        // any loading model is bound.
        if (mapping.filteredTasks.getFilteredList(listFilter).size() == 0) {
            // Only show the empty view once loading is finished
            if (loadingModel == null || loadingModel.state.get() == LoadingState.NO_MORE) {
                getMail();
            }
        } else {
            hasScrollLoading();
        }
    }

    @Override public void onDestroyView() {
        // The observer is detached while the adapter is still reachable, before the base class
        // tears the view down.
        hasSwipeRefresh();
        super.onDestroyView();
    }

    private void applySwipeRefresh() {
        // The observer is removed from the current adapter before resetAdapter and then attached
        // to whatever adapter is set afterwards; registering the same observer twice would make
        // the adapter's observable throw IllegalStateException.
        hasSwipeRefresh();
        resetAdapter();
        recyclerView.getAdapter().registerAdapterDataObserver(adapterObserver);
        observerRegistered = true;
    }

    private void hasSwipeRefresh() {
        if (recyclerView.getAdapter() != null && observerRegistered) {
            try {
                recyclerView.getAdapter().unregisterAdapterDataObserver(adapterObserver);
            } catch (IllegalStateException e) {
                // The observer may no longer be registered with the adapter
            }
            observerRegistered = false;
        }
    }

    private void dispatchList(ObservableList<XRushTask> list) {
        if (changedListener != null) {
            changedListener.onChanged(list);
        }
    }

    private void refreshFromSwipe() {
        // The model and its subscription are built once per mapping, since updateCalendarList
        // nulls loadingModel before each rebuild.
        if (loadingModel == null) {
            loadingModel = new LoadingModel(mapping.loadingField.observable());
            loadingSubscription = mapping
                    .loadingField.observable().observe().subscribe(this::onLoadingStateChanged);
            addSubscription(loadingSubscription);
            binding.setVariable(51, loadingModel);
        }
    }

    private void onLoadingStateChanged(LoadingState state) {
        if (getView() != null) {
            // Posting defers onLoadingFinished to the view's message queue, so it runs on the UI
            // thread; when there is no view, the state change is dropped.
            getView().post(() -> onLoadingFinished(state));
        }
    }

    private void onLoadingFinished(LoadingState state) {
        // State changes that arrive after the activity has gone or is finishing are ignored.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Show the empty view only after all of the list is loaded
        if (state != LoadingState.NO_MORE
                || mapping.filteredTasks.getFilteredList(listFilter).size() != 0) {
            return;
        }
        getMail();
    }

    public void getMail () {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * This needs dayFilter, which updateCalendarList sets, so it must not be called before content
     * is ready; the range passed is the whole week, not the shown day.
     */
    public void loadTasks(boolean pullToRefresh) {
        // Always load the days in the week
        calendarManager.loadTasks(
            dayFilter.groupId, dayFilter.startTime,
            dayFilter.endTime, pullToRefresh
        );
    }

    public static CalendarListFragment newInstance(
        CalendarDay calendarDay, String groupId, String chatId
    ) {
        // The arguments carry no attending-only flag, so onCreate defaults it to false.
        CalendarListFragment fragment = new CalendarListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(calendarDayKey, calendarDay);
        bundle.putString(groupIdKey, groupId);
        bundle.putString(chatIdKey, chatId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectCalendarListFragment(this);
    }

    /**
     * This hides the empty view; it is called when a new filter starts and whenever the filtered
     * list is not empty.
     */
    public void hasScrollLoading() {
        emptyView.setVisibility(View.GONE);
    }

    public void setChangedListener(CalendarChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    /**
     * The listener receives the whole sorted week list, not the day-filtered one.
     */
    public interface CalendarChangedListener {
        void onChanged(ObservableList<XRushTask> tasks);
    }
}
