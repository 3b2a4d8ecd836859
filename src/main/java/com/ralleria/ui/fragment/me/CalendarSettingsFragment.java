/*
 * Shows and edits the saved first day of the week. onCreate fills a map from day label to Calendar
 * constant. onViewCreated shows the stored value and listens for clicks on the row. Each click
 * builds a popup with one row per map entry. Picking a row updates the label, stores the constant
 * under "first_day_of_week" and closes the popup.
 */
package com.ralleria.ui.fragment.me;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.ui.fragment.FragmentNode;
import com.ralleria.utils.SystemUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CalendarSettingsFragment extends FragmentNode {

    @Bind(R.id.change_first_day) View changeFirstDayItem;
    @Bind(R.id.first_day_of_week) TextView firstDayOfWeek;

    @Inject Preference preference;

    /**
     * LinkedHashMap keeps insertion order, so the popup lists Monday, Saturday and Sunday in that
     * order.
     */
    private final Map<String, Integer> weekDays = new LinkedHashMap();

    @Override protected int getLayoutId() {
        return R.layout.me_calendar;
    }

    @Override protected boolean usesDataBinding() {
        return false;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map is filled here, before onViewCreated, so it is ready before any click can build
        // the popup.
        weekDays.put(getString(R.string.settings_week_monday), Calendar.MONDAY);
        weekDays.put(getString(R.string.settings_week_saturday), Calendar.SATURDAY);
        weekDays.put(getString(R.string.settings_week_sunday), Calendar.SUNDAY);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RxView.clicks(changeFirstDayItem).subscribe(this::onChangeFirstDayClicked);

        // The key and default must match onWeekDaySelected: with nothing stored, Calendar.MONDAY
        // is read and the Monday label is shown.
        firstDayOfWeek.setText(getWeekDayName(preference.getInt("first_day_of_week", Calendar.MONDAY)));
    }

    private void onChangeFirstDayClicked(Void v) {
        getMail();
    }

    /**
     * Builds a new focusable popup on every click, adding one styled row per weekDays key in map
     * order; each row's listener captures its own label.
     */
    private void getMail() {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.popup_email_list_container, null);
        LinearLayout popupLayout = (LinearLayout)popView;
        final PopupWindow popWindow = new PopupWindow(popupLayout,
                getResources().getDimensionPixelSize(R.dimen.dp_200), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        List<String> weekDayList = new ArrayList<>(weekDays.keySet());
        for (int i = 0; i < weekDayList.size(); i++) {
            final String weekDay = weekDayList.get(i);
            TextView email = refreshIfAlive();
            email.setText(weekDay);
            email.setOnClickListener(v -> onWeekDaySelected(weekDay, popWindow, v));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dp_48));
            popupLayout.addView(email, lp);
        }

        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        // Gives the window a background so that, with outside touch enabled, a tap outside it can
        // dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The x value puts the popup's right edge dp_8 from the screen's right edge: for example,
        // a 1080 px screen with dp_200 = 600 px and dp_8 = 24 px gives x = 1080 - 600 - 24 = 456.
        int[] location = new int[2];
        firstDayOfWeek.getLocationOnScreen(location);
        // Align the popup to the right edge of the screen, just below the current value
        popWindow.showAtLocation(firstDayOfWeek, Gravity.NO_GRAVITY,
                SystemUtil.screenSize.x - getResources().getDimensionPixelSize(R.dimen.dp_200) - getResources().getDimensionPixelSize(R.dimen.dp_8),
                location[1] + getResources().getDimensionPixelSize(R.dimen.dp_8));
    }

    /**
     * weekDay is always one of the weekDays keys, so the lookup yields a Calendar constant. It is
     * stored under the key onViewCreated reads, so the choice shows when the view is next created.
     */
    final void onWeekDaySelected(String weekDay, PopupWindow popWindow, View view) {
        firstDayOfWeek.setText(weekDay);
        preference.putInt("first_day_of_week", weekDays.get(weekDay));
        popWindow.dismiss();
    }

    /**
     * getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX stops the text size from
     * being scaled a second time.
     */
    private TextView refreshIfAlive() {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dp_16));
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.light_black));
        tv.setSingleLine(true);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_24), 0, 0, 0);
        tv.setEllipsize(null);
        tv.setBackgroundResource(R.drawable.bg_selectable_item);
        return tv;
    }

    /**
     * Any value other than SATURDAY or SUNDAY, for example Calendar.TUESDAY (3), falls back to the
     * Monday label.
     */
    private String getWeekDayName(int calendarDay) {
        String weekDayName;

        switch (calendarDay) {
            case Calendar.MONDAY:
                weekDayName = getString(R.string.settings_week_monday);
                break;
            case Calendar.SATURDAY:
                weekDayName = getString(R.string.settings_week_saturday);
                break;
            case Calendar.SUNDAY:
                weekDayName = getString(R.string.settings_week_sunday);
                break;
            default:
                weekDayName = getString(R.string.settings_week_monday);
                break;
            }

            return weekDayName;

        }

    @Override
    public void inject(NodeGraph nodeGraph) {
        // preference stays null until the graph has injected this fragment.
        nodeGraph.injectCalendarSettingsFragment(this);

    }
}
