package com.ralleria.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.ralleria.ui.bindingadapter.CalendarBindingAdapter;
import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushTask;
import com.weldera.rush.core.XRushTaskParticipants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The rules the calendar screens rest on: how a task's span is shown (all-day or timed, one day or
 * several), which tasks a day's list holds, and the order of attendees.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    private static final long ME = 7;

    @Test
    public void spansDayOverlapAndAttendeeOrder() {
        // Spans, as the list card shows them: one all-day day is a label, several are dates only,
        // and a timed task over midnight shows both dates with their times.
        TextView view = new TextView(RalleRia.getContext());
        CalendarBindingAdapter.setTaskTime(view, task(time(3, 0, 0), time(3, 23, 59), true, me()));
        assertEquals(RalleRia.getContext().getString(R.string.calendar_all_day_event), view.getText().toString());
        CalendarBindingAdapter.setTaskTime(view, task(time(3, 0, 0), time(5, 23, 59), true, me()));
        assertEquals("Mar 03 - Mar 05", view.getText().toString());
        CalendarBindingAdapter.setTaskTime(view, task(time(3, 22, 0), time(4, 1, 30), false, me()));
        assertEquals("Mar 03 22:00 - Mar 04 01:30", view.getText().toString());
        assertEquals("Tue, Mar 03\nThu, Mar 05", CalendarHelper.formatTimeRange(time(3, 0, 0), time(5, 23, 59), true, false));

        // A day's list, filtered as CalendarListFragment filters it: what overlaps the day, from
        // midnight to just before the next one; a group's task only when the user owns or saved it.
        long[] day = CalendarHelper.getDayRange(CalendarDay.from(2026, 2, 4));
        CalendarStore.CalendarListFilter list = new CalendarStore.CalendarListFilter("", day[0], day[1] - 1, false, ME);
        assertTrue(list.matches(task(time(4, 9, 0), time(4, 10, 0), false, me())));
        assertTrue(list.matches(task(time(3, 22, 0), time(4, 1, 30), false, me())));
        assertTrue(list.matches(task(time(2, 0, 0), time(6, 23, 59), true, me())));
        assertFalse(list.matches(task(time(5, 0, 0), time(5, 1, 0), false, me())));
        XRushTask groupTask = task(time(4, 9, 0), time(4, 10, 0), false, other(8));
        groupTask.mGroupId = "g1";
        assertFalse(list.matches(groupTask));
        groupTask.mIsSaved = true;
        assertTrue(list.matches(groupTask));
        // The week it loads starts on the preferred first day, Monday unless set.
        assertEquals(time(2, 0, 0), CalendarHelper.getWeekRange(CalendarDay.from(2026, 2, 8))[0]);

        // Attending only, in a group: tasks the user owns or takes part in.
        CalendarStore.CalendarListFilter attending = new CalendarStore.CalendarListFilter("g1", day[0], day[1] - 1, true, ME);
        XRushTask invited = task(time(4, 9, 0), time(4, 10, 0), false, other(8));
        invited.mGroupId = "g1";
        assertFalse(attending.matches(invited));
        invited.mParticipants.mRushContacts.add(me());
        assertTrue(attending.matches(invited));

        // Attendees: the owner first, the others in their order; the user's own avatar is dropped.
        XRushContact a = other(1), owner = other(2), b = other(3);
        assertEquals(Arrays.asList(owner, a, b), CalendarHelper.sortAttendees(Arrays.asList(a, owner, b), 2));
        List<XRushContact> shown = CalendarHelper.removeContact(Arrays.asList(a, me(), b), ME);
        assertEquals(Arrays.asList(a, b), shown);
    }

    @Test
    public void aTimedTaskOverMidnightAfterTheClockGoesForwardShowsBothDates() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // Clocks go forward on Mar 08 2026 there, so that day is 23 hours long.
            TextView view = new TextView(RalleRia.getContext());
            CalendarBindingAdapter.setTaskTime(view, task(time(8, 22, 0), time(9, 1, 30), false, me()));
            String shown = view.getText().toString();
            assertTrue(shown, shown.matches("Mar \\d\\d \\d\\d:\\d\\d - Mar \\d\\d \\d\\d:\\d\\d"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** March 2026, in the default time zone. */
    private static long time(int dayOfMonth, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.MARCH, dayOfMonth, hour, minute);
        return c.getTimeInMillis();
    }

    private static XRushTask task(long start, long end, boolean allDay, XRushContact owner) {
        XRushTask task = new XRushTask();
        task.mGroupId = "";
        task.mStartTime = start;
        task.mEndTime = end;
        task.mIsFullDay = allDay;
        task.mOwnerContact = owner;
        task.mParticipants = new XRushTaskParticipants(new ArrayList<>(), new ArrayList<>());
        return task;
    }

    private static XRushContact me() {
        XRushContact contact = other(ME);
        contact.mContactStatus = ContactStatus.CONTACT_STATUS_ME;
        return contact;
    }

    private static XRushContact other(long id) {
        XRushContact contact = new XRushContact();
        contact.mContactId = id;
        contact.mContactStatus = ContactStatus.CONTACT_STATUS_ACCEPTED;
        return contact;
    }
}
