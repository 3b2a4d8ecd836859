/*
 * Robolectric tests that drive the event screens (compose, detail, reminder popup and attendee
 * list) by tapping their widgets, feeding picker results and reading shown text back. Static
 * helpers chain into flows: bobWith or logInAs signs a user in and returns that user's home
 * screen, calendar opens the calendar from it, lunchWith composes and saves an event there or in a
 * group chat, and detail opens an event's detail. overflow, tap and confirm work the detail's
 * toolbar popup menu and its confirmation dialog. Each step waits on SignIn.waitFor with a
 * condition before the next one reads the screen. CalendarActivityTest reuses the package-private
 * lunchWith and logInAs.
 */
package com.ralleria.ui.activity.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.application.RalleRia;
import com.ralleria.ui.activity.ChatActivity;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.fragment.ChatFragmentTest;
import com.ralleria.ui.fragment.ContactsTabFragmentTest;
import com.ralleria.ui.widget.CalendarAvatarLayout;
import com.ralleria.ui.widget.CalendarTimeView;
import com.weldera.rush.core.XRushContact;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * A new event composed from the calendar screen's add button: title, times from the pickers and an
 * attendee from the contact picker. Saved, it is listed for its day and its detail and reminder
 * popup show it; edited through its detail's overflow, both show its new title; cancelled, it
 * leaves the list. An all-day event starts at midnight. An event reaches the users invited: a
 * friend accepts it and its owner sees her accepted, one who leaves or whom its owner swipes away
 * and deletes drops from its attendees, and once its owner cancels it through the overflow the
 * invited see it cancelled. An edited event stays Personal or Work; a group chat's event that a
 * member saves is listed in her own calendar until she removes it, and no member's chat shows her
 * save as an event of hers.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarComposeActivityTest {

    /**
     * Rule from SignIn.standIn() wrapped around every test; SignIn.addEmail, addUsers, logIn and
     * logOut in the tests and helpers run inside it.
     */
    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void composedEventIsListedAndShownInDetail() {
        // Ada is signed in first; the Activity returned here is the one that starts the calendar.
        Activity signIn = SignIn.addEmail("ada@example.org", "s3cret");
        // Bob is saved as a mail contact before composing, so the address the contact picker is
        // answered with below is already one of Ada's contacts.
        saveMailContact("bob@example.net");
        // Clearing the started intents makes the next getNextStartedActivity return the calendar's
        // intent rather than one started during sign-in.
        shadowOf(signIn).clearNextStartedActivities();
        CalendarActivity.start(signIn);
        // The calendar is built from the intent that CalendarActivity.start recorded, so it gets
        // the same extras the app would pass.
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class,
                shadowOf(signIn).getNextStartedActivity()).setup().get();
        SignIn.waitFor(() -> true);

        ((Toolbar) calendar.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_add_calendar, 0);
        // The add action only records an intent; the compose screen exists once it is built here
        // from the calendar's next started intent.
        CalendarComposeActivity compose = Robolectric.buildActivity(CalendarComposeActivity.class,
                shadowOf(calendar).getNextStartedActivity()).setup().get();
        ((EditText) compose.findViewById(R.id.calendar_edit_text)).setText("Lunch");
        // Both pickers get today's date, so the event falls on the day the calendar has selected.
        Calendar today = Calendar.getInstance();
        pickTime(compose, R.id.calendar_start_time_layout, today, 12, 15);
        // End 13:00 minus start 12:15 gives the 45 minutes asserted below.
        pickTime(compose, R.id.calendar_end_time_layout, today, 13, 0);
        // The pickers set only the hour and minute, so seconds and milliseconds are zeroed to get
        // the exact expected start of today 12:15:00.000.
        today.set(Calendar.HOUR_OF_DAY, 12);
        today.set(Calendar.MINUTE, 15);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long start = today.getTimeInMillis();
        assertEquals(start, ((CalendarTimeView) compose.findViewById(R.id.calendar_time_start)).getTimeInMillis());
        // The end must be start plus 45 minutes, that is 45 × 60,000 ms = 2,700,000 ms later.
        assertEquals(start + 45 * 60_000L, ((CalendarTimeView) compose.findViewById(R.id.calendar_time_end)).getTimeInMillis());

        // Tapping the attendee row starts the contact picker for a result; no picker screen is
        // built.
        compose.findViewById(R.id.calendar_attendee).performClick();
        // The recorded request is needed so the result below is matched to it.
        ShadowActivity.IntentForResult pick = shadowOf(compose).getNextStartedActivityForResult();
        // The picker's answer is faked: RESULT_OK with a one-address list under "picked_contacts".
        shadowOf(compose).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("picked_contacts",
                new ArrayList<>(Collections.singletonList("bob@example.net"))));

        ((Toolbar) compose.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_comfirm, 0);
        // Each check idles the main looper for 50 ms so posted save work runs; the wait ends when
        // the compose screen finishes itself.
        SignIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return compose.isFinishing();
        });

        // Listed for today, the day the calendar had selected; its card opens the detail.
        View list = calendar.findViewById(R.id.recycler_view);
        // find returns the TextView holding the title, not the clickable card.
        SignIn.waitFor(() -> find(list, "Lunch") != null);
        View card = find(list, "Lunch");
        // Walks up from that TextView to the first ancestor with a click listener, the card whose
        // tap opens the detail.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        // The detail's intent is kept so its "taskId" extra can start the popup for the same
        // event.
        Intent detailIntent = shadowOf(calendar).getNextStartedActivity();
        CalendarDetailActivity detail = Robolectric.buildActivity(CalendarDetailActivity.class, detailIntent).setup().get();
        View content = detail.getWindow().getDecorView();
        SignIn.waitFor(() -> MailScreens.texts(content).contains("Lunch"));
        assertTrue(MailScreens.texts(content).contains("12:15"));
        // Bob has not answered the invitation yet, so the one attendee counts as undecided.
        assertTrue(MailScreens.texts(content).contains("1 undecided"));
        // The avatar layout's list holds the attendees; only Bob was picked, so it has one entry.
        ArrayList<XRushContact> attendees = ((CalendarAvatarLayout) detail.findViewById(R.id.calendar_avatar_layout)).getContactList();
        assertEquals(1, attendees.size());
        // The attendee is identified by his first email address.
        assertEquals("bob@example.net", attendees.get(0).getEmails().get(0));

        // The reminder popup of a chat's calendar tip is the same detail, without the overflow menu.
        CalendarPopupActivity.start(detail, detailIntent.getStringExtra("taskId"));
        // The popup is built from the intent CalendarPopupActivity.start recorded on the detail.
        CalendarPopupActivity popup = Robolectric.buildActivity(CalendarPopupActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        SignIn.waitFor(() -> find(popup.getWindow().getDecorView(), "Lunch") != null);
        // The popup shares the detail's layout but must hide the overflow item.
        assertFalse(((Toolbar) popup.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_overflow).isVisible());

        // Its owner cancels it from the detail: the detail closes and the day's list drops it.
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_cancel, 0);
        // Idling lets the confirmation dialog show before getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the cancel closes the detail; the list is only checked after that.
        SignIn.waitFor(detail::isFinishing);
        // The calendar screen stayed alive underneath, so its list must drop the event without
        // being reopened.
        SignIn.waitFor(() -> find(list, "Lunch") == null);
    }

    /**
     * Reaches the calendar through the home screen's fourth bottom-bar child and the Me tab's
     * "Calendar" row, as calendar() does.
     */
    @Test
    public void eventEditedFromItsDetailShowsItsNewTitleThereAndInTheList() {
        SignIn.addEmail("ada@example.org", "s3cret");
        HomeActivity home = MailScreens.home();
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        // The Me tab fragment is found by its tag "tab_me"; its view must already exist after the
        // tab click.
        MailScreens.click(home.getSupportFragmentManager().findFragmentByTag("tab_me").getView(), "Calendar");
        CalendarActivity calendar = MailScreens.started(home, CalendarActivity.class);
        SignIn.waitFor(() -> true);
        CalendarComposeActivity compose = startCompose(calendar);
        ((EditText) compose.findViewById(R.id.calendar_edit_text)).setText("Lunch");
        // Only the start is picked; the end is whatever the compose screen derives.
        pickTime(compose, R.id.calendar_start_time_layout, Calendar.getInstance(), 12, 15);
        confirm(compose);

        View list = calendar.findViewById(R.id.recycler_view);
        SignIn.waitFor(() -> MailScreens.texts(list).contains("Lunch"));
        // Opens the detail through the row whose text holds the title.
        MailScreens.clickRow(list, "Lunch");
        CalendarDetailActivity detail = MailScreens.started(calendar, CalendarDetailActivity.class);
        View content = detail.getWindow().getDecorView();
        SignIn.waitFor(() -> MailScreens.texts(content).contains("Lunch"));
        // rename returns only after the detail shows "Team lunch"; the list is checked after that.
        rename(detail, "Lunch", "Team lunch");
        SignIn.waitFor(() -> MailScreens.texts(list).contains("Team lunch"));
    }

    /**
     * Only the start time is checked; the event is never saved.
     */
    @Test
    public void allDayEventStartsAtMidnight() {
        Activity signIn = SignIn.addEmail("ada@example.org", "s3cret");
        shadowOf(signIn).clearNextStartedActivities();
        CalendarActivity.start(signIn);
        CalendarActivity calendar = MailScreens.started(signIn, CalendarActivity.class);
        CalendarComposeActivity compose = startCompose(calendar);
        ((Switch) compose.findViewById(R.id.all_day_event)).setChecked(true);

        // Read after the switch is on, so it is the all-day start.
        long start = ((CalendarTimeView) compose.findViewById(R.id.calendar_time_start)).getTimeInMillis();
        // The expected value is the same day truncated to local midnight; equality means hours,
        // minutes, seconds and millis were all zero.
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(start);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(midnight.getTimeInMillis(), start);
    }

    /**
     * Bob invites his friend Ada, Ada accepts from her detail, then Bob's own detail must count
     * her accepted.
     */
    @Test
    public void aFriendInvitedFindsAndAcceptsTheEventAndItsOwnerSeesItAccepted() {
        HomeActivity bobs = ContactsTabFragmentTest.adaAndBobBecomeFriends();
        // Bob composes Lunch from his calendar with Ada as attendee.
        lunchWith(calendar(bobs), "ada@example.org");

        // Logging out Bob and in as Ada gives her home screen; the event reaches her calendar
        // under the same title.
        HomeActivity adas = logInAs(bobs, "ada@example.org", "s3cret");
        CalendarDetailActivity detail = detail(calendar(adas), "Lunch");
        View content = detail.getWindow().getDecorView();
        // The accept button is found by its string resource text.
        MailScreens.click(content, detail.getString(R.string.contacts_accept));
        SignIn.waitFor(() -> MailScreens.texts(content).contains(detail.getString(R.string.calendar_accepted)));

        // Back as Bob with his sign-up password, the owner's detail is opened fresh.
        View owners = detail(calendar(logInAs(adas, "bob@example.net", "b0b-pass")), "Lunch").getWindow().getDecorView();
        SignIn.waitFor(() -> MailScreens.texts(owners).contains("1 accepted"));
    }

    /**
     * Carol accepts, then quits; Bob's detail must then list no attendees.
     */
    @Test
    public void anAttendeeWhoLeavesDropsFromTheOwnersAttendees() {
        // Carol is made a user before Bob signs in, so she can be invited.
        HomeActivity bobs = bobWith("carol@example.net");
        lunchWith(calendar(bobs), "carol@example.net");

        HomeActivity carols = logInAs(bobs, "carol@example.net", "secret");
        CalendarDetailActivity detail = detail(calendar(carols), "Lunch");
        // Before Carol accepts, the quit row of the overflow is disabled.
        assertFalse(overflow(detail, R.string.calendar_sure_quit_event).isEnabled());
        // overflow left its popup open; dismissing it frees the screen for the accept tap.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        MailScreens.click(detail.getWindow().getDecorView(), detail.getString(R.string.contacts_accept));
        // Quitting is enabled only once the accept has taken effect.
        SignIn.waitFor(() -> detail.toolbar.getMenu().findItem(R.id.action_quit).isEnabled());
        // confirm returns after the detail closes, which follows the quit.
        confirm(detail, R.string.calendar_sure_quit_event);

        CalendarDetailActivity owners = detail(calendar(logInAs(carols, "bob@example.net", "b0b-pass")), "Lunch");
        // After Carol quits, the owner's attendee list is empty.
        assertTrue(((CalendarAvatarLayout) owners.findViewById(R.id.calendar_avatar_layout)).getContactList().isEmpty());
    }

    /**
     * Bob deletes Carol from the attendee list; his still-open detail must drop her too.
     */
    @Test
    public void anAttendeeItsOwnerSwipesAwayDropsFromTheEvent() {
        HomeActivity bobs = bobWith("carol@example.net");
        CalendarActivity calendar = calendar(bobs);
        lunchWith(calendar, "carol@example.net");
        CalendarDetailActivity detail = detail(calendar, "Lunch");
        // Tapping the avatar row opens the attendee list screen.
        detail.findViewById(R.id.calendar_avatar_layout).performClick();
        View list = MailScreens.started(detail, CalendarAttendeeActivity.class).findViewById(R.id.recycler_view);
        SignIn.waitFor(() -> MailScreens.texts(list).contains("carol"));
        // swipe reveals the row's Delete, which click then taps.
        MailScreens.click(MailScreens.swipe(list, "carol"), detail.getString(R.string.general_delete));
        SignIn.waitFor(() -> !MailScreens.texts(list).contains("carol"));
        CalendarAvatarLayout attendees = (CalendarAvatarLayout) detail.findViewById(R.id.calendar_avatar_layout);
        // The detail's attendee list must empty without the detail being reopened.
        SignIn.waitFor(() -> attendees.getContactList().isEmpty());
    }

    /**
     * Bob cancels from the overflow; Ada's detail then shows the cancelled label and hides its
     * answer controls.
     */
    @Test
    public void anEventItsOwnerCancelsShowsCancelledToTheInvited() {
        HomeActivity bobs = bobWith("ada@example.org");
        CalendarActivity calendar = calendar(bobs);
        lunchWith(calendar, "ada@example.org");
        CalendarDetailActivity owners = detail(calendar, "Lunch");
        confirm(owners, R.string.calendar_sure_cancel_event);

        // Ada was made by bobWith's addUsers, so she logs in with the password used here rather
        // than the one addEmail uses elsewhere.
        CalendarDetailActivity adas = detail(calendar(logInAs(bobs, "ada@example.org", "secret")), "Lunch");
        assertTrue(MailScreens.texts(adas.getWindow().getDecorView()).contains(adas.getString(R.string.calendar_event_canceled)));
        // calendar_opt must not be shown for a cancelled event.
        assertFalse(adas.findViewById(R.id.calendar_opt).isShown());
    }

    /**
     * One event per calendar kind, each renamed, must still show its kind.
     */
    @Test
    public void anEditedEventStaysInItsCalendar() {
        CalendarActivity calendar = calendar(bobWith());
        // Each pair is a title and the calendar kind it is saved in.
        for (String[] event : new String[][] {{"Lunch", "Personal"}, {"Standup", "Work"}}) {
            CalendarComposeActivity compose = startCompose(calendar);
            ((EditText) compose.findViewById(R.id.calendar_edit_text)).setText(event[0]);
            pickTime(compose, R.id.calendar_start_time_layout, Calendar.getInstance(), 12, 15);
            // Work picks the work radio button; any other kind picks personal.
            compose.findViewById(event[1].equals("Work") ? R.id.calendar_work_rb : R.id.calendar_personal_rb).performClick();
            confirm(compose);
            CalendarDetailActivity detail = detail(calendar, event[0]);
            rename(detail, event[0], event[0] + " 2");
            // The texts are split into lines so only a whole line equal to the kind counts, not
            // one that merely contains it.
            assertTrue(Arrays.asList(MailScreens.texts(detail.getWindow().getDecorView()).split("\n")).contains(event[1]));
        }
    }

    /**
     * Ada saves a group event to her own calendar, removes it, saves it again; other members'
     * chats must not show her saves as her events.
     */
    @Test
    public void aGroupEventSavedToHerCalendarIsListedThereUntilRemoved() {
        ChatActivity group = ChatFragmentTest.bobsGroupOfEmailContacts();
        group.findViewById(R.id.btn_calendar).performClick();
        // The group chat's calendar button started the compose screen, which lunchWith takes as
        // is.
        lunchWith(group);
        ChatActivity adas = ChatFragmentTest.logInToTheChat("ada@example.org");
        adas.findViewById(R.id.calendar).performClick();
        CalendarActivity groupCalendar = MailScreens.started(adas, CalendarActivity.class);
        CalendarDetailActivity detail = detail(groupCalendar, "Lunch");
        View content = detail.getWindow().getDecorView();
        MailScreens.click(content, detail.getString(R.string.calendar_save_to_calendar));
        SignIn.waitFor(() -> MailScreens.texts(content).contains(detail.getString(R.string.calendar_saved_to_calendar)));
        // Her own calendar is opened from her home screen, separate from the group calendar.
        View list = calendar(MailScreens.home()).findViewById(R.id.recycler_view);
        SignIn.waitFor(() -> MailScreens.texts(list).contains("Lunch"));
        // Counts occurrences: split with limit -1 keeps trailing empty pieces, so pieces minus one
        // is the count; "Lunch\nLunch" gives 3 pieces, hence 2. Exactly one is required.
        assertEquals(1, MailScreens.texts(list).split("Lunch", -1).length - 1);

        // Removing closes the detail; her own list must then drop the event.
        confirm(detail, R.string.calendar_sure_remove_event);
        SignIn.waitFor(() -> !MailScreens.texts(list).contains("Lunch"));
        // Reopened from the group calendar, the event can be saved again.
        View again = detail(groupCalendar, "Lunch").getWindow().getDecorView();
        MailScreens.click(again, detail.getString(R.string.calendar_save_to_calendar));
        SignIn.waitFor(() -> MailScreens.texts(again).contains(detail.getString(R.string.calendar_saved_to_calendar)));
        // Bob's detail still lists one attendee after her repeated saves.
        CalendarDetailActivity bobs = detail(calendar(logInAs(MailScreens.home(), "bob@example.net", "secret")), "Lunch");
        assertEquals(1, ((CalendarAvatarLayout) bobs.findViewById(R.id.calendar_avatar_layout)).getContactList().size());
        // Her saves are no events of hers in the group's chat, and each event tip there opens its event.
        for (String member : new String[] {"carol@example.net", "bob@example.net"}) {
            // Each member opens the group chat once "Lunch" is shown there.
            ChatActivity chat = ChatFragmentTest.logInToTheChat(member, "Lunch");
            ViewGroup tips = (ViewGroup) chat.findViewById(R.id.recycler_view);
            // No row may read Ada's name over the title, as an event posted by her would.
            assertFalse(MailScreens.texts(tips).contains("ada\nLunch"));
            // Every row holding the title must open that event's detail.
            for (int i = 0; i < tips.getChildCount(); i++) {
                if (MailScreens.texts(tips.getChildAt(i)).contains("Lunch")) {
                    MailScreens.clickRow(tips.getChildAt(i), "Lunch");
                    View event = MailScreens.started(chat, CalendarDetailActivity.class).getWindow().getDecorView();
                    SignIn.waitFor(() -> MailScreens.texts(event).contains("Lunch"));
                }
            }
        }
    }

    /**
     * A recreated edit screen must keep its one attendee rather than add it again.
     */
    @Test
    public void anEditedEventKeepsItsAttendeesOnceWhenTheScreenIsRecreated() {
        CalendarActivity calendar = calendar(bobWith("carol@example.net"));
        lunchWith(calendar, "carol@example.net");
        CalendarDetailActivity detail = detail(calendar, "Lunch");
        // The overflow's edit row starts the compose screen for this event.
        tap(overflow(detail, R.string.general_edit));
        // The controller is kept so the screen can be recreated.
        ActivityController<CalendarComposeActivity> edit = Robolectric.buildActivity(CalendarComposeActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        SignIn.waitFor(() -> MailScreens.texts(edit.get().getWindow().getDecorView()).contains("Lunch"));
        // Recreating rebuilds the activity; edit.get() then returns the new instance.
        edit.recreate();
        CalendarComposeActivity compose = edit.get();
        SignIn.waitFor(() -> MailScreens.texts(compose.getWindow().getDecorView()).contains("Lunch"));

        compose.findViewById(R.id.calendar_avatar_layout).performClick();
        // The attendee tap starts the picker with the current attendees under "picked_id"; one
        // entry means Carol is not duplicated.
        assertEquals(1, shadowOf(compose).getNextStartedActivityForResult().intent.getStringArrayListExtra("picked_id").size());
    }

    /**
     * An edit screen for an event id not yet loaded must not close when confirmed.
     */
    @Test
    public void anEditScreenOpenedBeforeItsEventIsLoadedStaysOpenOnConfirm() {
        HomeActivity bobs = bobWith();
        // The id "not-loaded-yet" is given directly; no event with it was made.
        CalendarComposeActivity.startEditTask(bobs, "not-loaded-yet", "", "");
        CalendarComposeActivity edit = MailScreens.started(bobs, CalendarComposeActivity.class);
        ((EditText) edit.findViewById(R.id.calendar_edit_text)).setText("Lunch");
        MailScreens.menu(edit.getWindow().getDecorView(), R.id.action_comfirm);
        SignIn.waitFor(() -> true);
        // The screen must still be open after confirm.
        assertFalse(edit.isFinishing());
    }

    /** Makes users of the invited, then signs Bob in: his home screen. */
    static HomeActivity bobWith(String... invited) {
        // Invited users are made before Bob signs in, so the order matters.
        SignIn.addUsers(invited);
        SignIn.addEmail("bob@example.net", "b0b-pass");
        // The returned home screen is Bob's.
        return MailScreens.home();
    }

    /** Logs out on that home screen and logs in as the user: the user's home screen. */
    static HomeActivity logInAs(HomeActivity home, String email, String password) {
        // The given home screen's user is logged out first, then the named user logged in.
        SignIn.logOut(home);
        SignIn.logIn(email, password);
        return MailScreens.home();
    }

    /** Opens the calendar from the Me tab. */
    static CalendarActivity calendar(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        // The Me tab is the fourth child of the bottom bar; its "Calendar" row starts the
        // calendar.
        MailScreens.click(home.getSupportFragmentManager().findFragmentByTag("tab_me").getView(), "Calendar");
        // MailScreens.started returns the calendar started from the home screen.
        CalendarActivity calendar = MailScreens.started(home, CalendarActivity.class);
        SignIn.waitFor(() -> true);
        return calendar;
    }

    /** Composes "Lunch" today at 12:15 with the attendees picked and saves it. */
    static void lunchWith(Activity screen, String... attendees) {
        // On the calendar the add button starts compose; any other screen must already have
        // started a compose screen.
        CalendarComposeActivity compose = screen instanceof CalendarActivity
                ? startCompose((CalendarActivity) screen) : MailScreens.started(screen, CalendarComposeActivity.class);
        ((EditText) compose.findViewById(R.id.calendar_edit_text)).setText("Lunch");
        // The start is today at 12:15, matching the helper's name.
        pickTime(compose, R.id.calendar_start_time_layout, Calendar.getInstance(), 12, 15);
        // With no attendees the picker is never opened.
        if (attendees.length > 0) {
            compose.findViewById(R.id.calendar_attendee).performClick();
            // The picker result carries the addresses under "picked_contacts", as in the first
            // test.
            shadowOf(compose).receiveResult(shadowOf(compose).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("picked_contacts", new ArrayList<>(Arrays.asList(attendees))));
        }
        // Returns once the save has closed the compose screen.
        confirm(compose);
    }

    /** Opens the detail of the event listed for the calendar's day. */
    static CalendarDetailActivity detail(CalendarActivity calendar, String title) {
        View list = calendar.findViewById(R.id.recycler_view);
        // Waits for the listed title, since the list may fill after the calendar opens.
        SignIn.waitFor(() -> MailScreens.texts(list).contains(title));
        MailScreens.clickRow(list, title);
        CalendarDetailActivity detail = MailScreens.started(calendar, CalendarDetailActivity.class);
        // The detail may load its event later, so its title is waited for too.
        SignIn.waitFor(() -> MailScreens.texts(detail.getWindow().getDecorView()).contains(title));
        return detail;
    }

    /** Taps the overflow in the detail's toolbar: the row of the menu it opens that shows the title. */
    static View overflow(CalendarDetailActivity detail, int title) {
        // The overflow button is found by its "more" text and tapped; its menu opens in a popup
        // window.
        MailScreens.click(detail.toolbar, detail.getString(R.string.general_more));
        // The menu is read from the application's latest popup window.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        SignIn.waitFor(() -> find(menu, detail.getString(title)) != null);
        View row = find(menu, detail.getString(title));
        // Climbs from the TextView to the child of the ListView, the view tap needs for
        // performItemClick.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps a row of the overflow's menu. */
    static void tap(View row) {
        // The row's parent must be the menu's ListView, as overflow returns it.
        ListView menu = (ListView) row.getParent();
        // performItemClick with the row's position runs the menu's item listener, as a finger's
        // tap would.
        menu.performItemClick(row, menu.getPositionForView(row), 0);
        SignIn.waitFor(() -> true);
    }

    /** Taps the row of the detail's overflow that shows the title, confirms its dialog and waits until the detail closes. */
    private static void confirm(CalendarDetailActivity detail, int title) {
        // Taps the row first, then confirms the dialog it opens.
        tap(overflow(detail, title));
        // Idling shows the dialog before it is read.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the action closes the detail.
        SignIn.waitFor(detail::isFinishing);
    }

    /** Edits the event's title from the detail's overflow and waits until the detail shows the new one. */
    private static void rename(CalendarDetailActivity detail, String from, String to) {
        // Edit opens the compose screen for the event.
        tap(overflow(detail, R.string.general_edit));
        CalendarComposeActivity edit = MailScreens.started(detail, CalendarComposeActivity.class);
        EditText title = (EditText) edit.findViewById(R.id.calendar_edit_text);
        // The old title must load before it is replaced, or the edit could be overwritten by the
        // load.
        SignIn.waitFor(() -> title.getText().toString().equals(from));
        title.setText(to);
        // The compose screen closes once the edit is saved.
        confirm(edit);
        // The detail stays open and must show the new title.
        SignIn.waitFor(() -> MailScreens.texts(detail.getWindow().getDecorView()).contains(to));
    }

    /** Taps the calendar's add button and builds the compose screen it starts. */
    private static CalendarComposeActivity startCompose(CalendarActivity calendar) {
        // The add item is tapped through MailScreens.menu.
        MailScreens.menu(calendar.getWindow().getDecorView(), R.id.menu_add_calendar);
        return MailScreens.started(calendar, CalendarComposeActivity.class);
    }

    /** Taps the compose screen's confirm button and waits until the saved event closes it. */
    private static void confirm(CalendarComposeActivity compose) {
        // The confirm item's id is spelled "comfirm" in the resources.
        MailScreens.menu(compose.getWindow().getDecorView(), R.id.action_comfirm);
        SignIn.waitFor(() -> {
            // 50 ms of main-looper idling per check lets posted save work run.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return compose.isFinishing();
        });
    }

    /** Opens the time picker of the row and picks the day and time. */
    private static void pickTime(Activity compose, int row, Calendar day, int hour, int minute) {
        // Tapping the row opens the date and time dialog.
        compose.findViewById(row).performClick();
        // Idling shows the dialog before getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // setHour and setMinute set the time in 24-hour terms.
        TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.time_picker);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        // Positive button applies the picked date and time.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog closes on accept; staying open would mean the pick was refused.
        assertFalse(dialog.isShowing());
    }

    /** Saves the address from its stranger profile, as the Contacts tab reaches it. */
    private static void saveMailContact(String email) {
        // The stranger profile is started for the address from the app context.
        ContactNavigateActivity.launchWithEmail(RalleRia.getContext(), "stranger_profile", email);
        // Built from the application's next started intent, since the start used the app context.
        ContactNavigateActivity stranger = Robolectric.buildActivity(ContactNavigateActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        SignIn.waitFor(() -> true);
        // The add button saves the address; the profile then closes itself.
        stranger.findViewById(R.id.add_mail_contact_btn).performClick();
        SignIn.waitFor(stranger::isFinishing);
    }

    /**
     * Depth-first search for the first TextView whose text contains the given text,
     * case-sensitive; "Lunch 2" matches "Lunch", "Team lunch" does not.
     */
    private static View find(View view, String text) {
        // A TextView is checked before its children; TextView here is never a ViewGroup.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                // Stops at the first match, so earlier children win over later ones.
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no TextView under the view holds the text.
        return null;
    }
}
