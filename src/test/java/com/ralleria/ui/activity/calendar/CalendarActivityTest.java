package com.ralleria.ui.activity.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.calendar.CalendarController;
import com.ralleria.calendar.CalendarHelper;
import com.ralleria.ui.activity.ChatActivity;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.fragment.ChatFragmentTest;
import com.ralleria.ui.fragment.ChatTabFragment;
import com.ralleria.ui.fragment.ChatTabFragmentTest;
import com.ralleria.ui.fragment.ContactsTabFragmentTest;
import com.ralleria.ui.widget.calendar.CalendarView;
import com.weldera.rush.core.XRushTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The calendar screen as the Me tab opens it: a week of the CalendarView over the list of the
 * selected day's events, which another day's tap replaces; a row swiped shows Delete, which
 * removes its event. An event made in a group chat shows in another member's group calendar and in
 * the calendar tip of her group chat, which a tap opens and its Close hides, a member picked from
 * email contacts too.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void showsTheWeekAndTheSelectedDaysEvents() throws Exception {
        CalendarActivity activity = open();

        CalendarView calendarView = (CalendarView) activity.findViewById(R.id.calendar_view);
        assertEquals(CalendarDay.today(), calendarView.getSelectedDate());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        View emptyView = activity.findViewById(R.id.empty_view);
        SignIn.waitFor(() -> emptyView.getVisibility() == View.VISIBLE);

        // An event on another day of this week.
        CalendarDay other = otherDayOfThisWeek();
        createEvent(activity, other, "Standup");
        assertFalse(texts(list).contains("Standup"));

        dayView(calendarView, other).performClick();
        SignIn.waitFor(() -> texts(list).contains("Standup"));
        assertEquals(View.GONE, emptyView.getVisibility());

        dayView(calendarView, CalendarDay.today()).performClick();
        SignIn.waitFor(() -> !texts(list).contains("Standup"));
    }

    @Test
    public void aSwipedRowsDeleteRemovesTheEvent() {
        CalendarActivity activity = open();
        createEvent(activity, CalendarDay.today(), "Standup");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        SignIn.waitFor(() -> texts(list).contains("Standup"));

        ((SwipeLayout) list.getChildAt(0)).open(false);
        MailScreens.click(list, activity.getString(R.string.general_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignIn.waitFor(() -> !texts(list).contains("Standup"));
    }

    /** Ada, signed in, opens the calendar. */
    private static CalendarActivity open() {
        Activity signIn = SignIn.addEmail("ada@example.org", "s3cret");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        CalendarActivity.start(signIn);
        Intent intent = shadowOf(app).getNextStartedActivity();
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        SignIn.waitFor(() -> true);
        return activity;
    }

    /** An hour's event at ten on the day, made by the app's controller as compose makes it. */
    private static void createEvent(Activity activity, CalendarDay day, String title) {
        long start = CalendarHelper.getDayRange(day)[0] + 10 * 3600_000L;
        List<Boolean> sent = new ArrayList<>();
        CalendarController controller = new CalendarController();
        controller.subscribeMessages();
        controller.createTask(activity, "", System.currentTimeMillis(), start,
                start + 3600_000L, title, "", null, false, true, "", "", "",
                new CalendarController.Callback() {
                    @Override public void onCancel() {
                    }

                    @Override public void onTaskResult(XRushTask task, boolean success) {
                        sent.add(success);
                    }
                });
        SignIn.waitFor(() -> !sent.isEmpty());
        assertTrue(sent.get(0));
    }

    @Test
    public void anEventMadeInAGroupChatReachesAnotherMembersGroupCalendarAndChatTip() {
        HomeActivity bobs = ContactsTabFragmentTest.adaAndBobBecomeFriends();
        MailScreens.saveMailContact("carol@example.net");
        ChatTabFragment tab = ChatTabFragmentTest.chatTab(bobs);
        ChatActivity group = Robolectric.buildActivity(ChatActivity.class,
                ChatTabFragmentTest.startChatFromTab(tab, "ada@example.org", "carol@example.net")).setup().get();
        SignIn.waitFor(() -> true);
        group.findViewById(R.id.btn_calendar).performClick();
        CalendarComposeActivityTest.lunchWith(group);

        HomeActivity adas = CalendarComposeActivityTest.logInAs(bobs, "ada@example.org", "s3cret");
        ChatTabFragment adasTab = ChatTabFragmentTest.chatTab(adas);
        // Her chat list's row reads the event's label in one pair of brackets.
        SignIn.waitFor(() -> ChatTabFragmentTest.texts(ChatTabFragmentTest.firstRow(adasTab)).contains("bob: [Event]"));
        showsLunchInTheGroupCalendarAndTip(ChatTabFragmentTest.openFirstChat(adasTab));
    }

    /** The group chat's calendar lists Lunch, and its tip shows it and opens it. */
    private static void showsLunchInTheGroupCalendarAndTip(ChatActivity chat) {
        chat.findViewById(R.id.calendar).performClick();
        View list = MailScreens.started(chat, CalendarActivity.class).findViewById(R.id.recycler_view);
        SignIn.waitFor(() -> texts(list).contains("Lunch"));

        View tip = chat.findViewById(R.id.calendar_tips_one);
        SignIn.waitFor(() -> tip.isShown() && texts(tip).contains("Lunch"));
        // A finger's tap reaches the tip, which lies over the list on its own background.
        assertNotNull(tip.getBackground());
        ChatFragmentTest.tap(chat, tip);
        View popup = MailScreens.started(chat, CalendarPopupActivity.class).getWindow().getDecorView();
        SignIn.waitFor(() -> MailScreens.texts(popup).contains("Lunch"));
        ChatFragmentTest.tap(chat, tip.findViewById(R.id.cancel_view));
        assertFalse(tip.isShown());
    }

    @Test
    public void anEventMadeInAGroupChatReachesAMemberPickedFromEmailContacts() {
        ChatActivity group = ChatFragmentTest.bobsGroupOfEmailContacts();
        group.findViewById(R.id.btn_calendar).performClick();
        CalendarComposeActivityTest.lunchWith(group);

        showsLunchInTheGroupCalendarAndTip(ChatFragmentTest.logInToTheChat("ada@example.org"));
    }

    /** The day after today, or the one before when today ends the week. */
    private static CalendarDay otherDayOfThisWeek() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        long[] week = CalendarHelper.getWeekRange(CalendarDay.today());
        if (day.getTimeInMillis() >= week[1]) {
            day.add(Calendar.DAY_OF_MONTH, -2);
        }
        return CalendarDay.from(day);
    }

    /** The library's day tile of the date (its class is package-private, so reached by name). */
    private static View dayView(View view, CalendarDay date) throws Exception {
        if (view.getClass().getSimpleName().equals("DayView")) {
            Method getDate = view.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            return date.equals(getDate.invoke(view)) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayView(((ViewGroup) view).getChildAt(i), date);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
