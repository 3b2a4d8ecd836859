/*
 * Binds calendar task data from XRushTask, CalendarNode and MessageNode to text, image and avatar
 * views. Time text is built with DateUtil and CalendarHelper formatting. Participant counts come
 * from the participant lists and the per-participant status entries. The saved icon combines a
 * caller flag with ownership, the task's saved flag and the current user's status, read from the
 * node's preference store. Most methods return without touching the view when the model is null,
 * so a reused view keeps its earlier content.
 */
package com.ralleria.ui.bindingadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.ralleria.calendar.CalendarHelper;
import com.ralleria.calendar.CalendarState;
import com.ralleria.ui.bindingadapter.node.CalendarNode;
import com.ralleria.ui.bindingadapter.node.MessageNode;
import com.ralleria.ui.widget.CalendarAvatarLayout;
import com.ralleria.utils.DateUtil;
import com.ralleria.utils.SystemUtil;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushGroup;
import com.weldera.rush.core.XRushTask;
import com.weldera.rush.core.XRushTaskParticipantStatus;

import java.util.ArrayList;

public class CalendarBindingAdapter {
    /**
     * Rush and email participants are merged into one list, and the owner's contact id is passed
     * alongside it. A null node leaves the layout untouched.
     */
    public static void setParticipantAvatars(CalendarAvatarLayout layout, CalendarNode node) {
        if (node != null) {
            ArrayList<XRushContact> contacts = new ArrayList<>();
            contacts.addAll(node.data.getParticipants().getRushContacts());
            contacts.addAll(node.data.getParticipants().getEmailContacts());
            layout.setContacts(contacts, node.data.getOwnerContact().getContactId());
        }
    }

    public static void setTaskTime(TextView view, XRushTask task) {
        if (task != null) {
            // Four cases depend on whether DateUtil reports zero days between start and end, and
            // on the full-day flag. A same-day full-day task shows the all-day label. A same-day
            // timed task shows only "start time - end time". A multi-day full-day task shows
            // "short date - short date". A multi-day timed task shows the short date plus the time
            // on each side.
            if (DateUtil.daysBetween(task.getStartTime(), task.getEndTime()) == 0) {
                if (task.mIsFullDay) {
                    view.setText(RalleRia.getContext().getResources().getString(R.string.calendar_all_day_event));
                } else {
                    String startDate = DateUtil.formatTime(task.getStartTime(), true);
                    String endDate = DateUtil.formatTime(task.getEndTime(), true);
                    String dateString = String.format("%1$s - %2$s", startDate, endDate);
                    view.setText(dateString);
                }
            } else {
                if (task.mIsFullDay) {
                    String startDate = CalendarHelper.formatShortDate(task.getStartTime());
                    String endDate = CalendarHelper.formatShortDate(task.getEndTime());
                    String dateString = String.format("%1$s - %2$s", startDate, endDate);
                    view.setText(dateString);
                } else {
                    String startDate = CalendarHelper.formatShortDate(task.getStartTime()) + " " + DateUtil.formatTime(task.getStartTime(), true);
                    String endDate = CalendarHelper.formatShortDate(task.getEndTime()) + " " + DateUtil.formatTime(task.getEndTime(), true);
                    String dateString = String.format("%1$s - %2$s", startDate, endDate);
                    view.setText(dateString);
                }
            }
        }
    }

    public static void setTaskDateRange(TextView view, XRushTask task) {
        if (task != null) {
            // All formatting is left to CalendarHelper.formatTimeRange, which gets the task's
            // full-day flag and a fixed false as its last argument.
            view.setText(CalendarHelper.formatTimeRange(task.getStartTime(), task.getEndTime(), task.getIsFullDay(), false));
        }
    }

    public static void setParticipantSummary(TextView view, XRushTask task) {
        if (task != null) {
            // The summary shows when there are email participants. It also shows when there is at
            // least one Rush participant and, for a group task, more than one. For example, a
            // group task with one Rush contact and no email contacts becomes INVISIBLE, which
            // keeps its layout space.
            if (!(task.mIsGroup && task.getParticipants().getRushContacts().size() <= 1) && !(task.getParticipants().getRushContacts().size() == 0) || (task.getParticipants().getEmailContacts().size() != 0)) {
                view.setVisibility(View.VISIBLE);
                int accept_num = 0;
                for (XRushTaskParticipantStatus status : task.getParticipantStatus()) {
                    // Only statuses marked added count as accepted, and the owner's own status is
                    // excluded.
                    if (status.mIsAdded && status.getRushContact().getContactId() != task.getOwnerContact().getContactId()) {
                        accept_num++;
                    }
                }
                // Undecided is every Rush and email participant minus the accepted ones, with one
                // more removed for group tasks. For example, 3 Rush plus 1 email with 2 accepted
                // gives 2 undecided, or 1 for a group task. When both counts are zero no branch
                // sets text, so the view keeps its previous text.
                int undecided_num = task.getParticipants().getRushContacts().size() + task.getParticipants().getEmailContacts().size() - accept_num;
                if (task.mIsGroup) {
                    undecided_num -= 1;
                }

                if (accept_num != 0 && undecided_num != 0) {
                    view.setText(RalleRia.getContext().getString(R.string.calendar_participants_status, accept_num, undecided_num));
                } else if (accept_num != 0) {
                    // The number is concatenated directly in front of the resource string, so any
                    // spacing must come from the string itself.
                    view.setText(accept_num + RalleRia.getContext().getString(R.string.calendar_attendees_accepted));
                } else if (undecided_num != 0) {
                    view.setText(undecided_num + RalleRia.getContext().getString(R.string.calendar_attendees_undecided));
                }
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static void setCalendarStateText(TextView view, CalendarState state) {
        if (state != null) {
            // Each of the four listed states maps to one label. Any other value leaves the text as
            // it was.
            switch (state) {
                case ACCEPTED:
                    view.setText(R.string.calendar_accepted);
                    break;
                case TO_ACCEPT:
                    view.setText(R.string.contacts_accept);
                    break;
                case TO_SAVE:
                    view.setText(R.string.calendar_save_to_calendar);
                    break;
                case SAVED:
                    view.setText(R.string.calendar_saved_to_calendar);
                    break;
            }
        }
    }

    // 填充classify字段
    public static void setClassifyText(TextView view, XRushTask task) {
        if (task != null) {
            // Only the exact name "work" selects the work label. Calling equals on the literal
            // means a null classify name falls to the personal label without throwing.
            if ("work".equals(task.getClassify().getName())) {
                view.setText(R.string.calendar_work);
            } else {
                view.setText(R.string.calendar_personal);
            }
        }
    }

    // 填充classify图标
    public static void setClassifyIcon(ImageView view, XRushTask task) {
        if (task != null) {
            // Uses the same "work" test as setClassifyText, so the icon and the label always agree
            // for a given task.
            if ("work".equals(task.getClassify().getName())) {
                view.setImageResource(R.drawable.ic_calendar_work_yellow);
            } else {
                view.setImageResource(R.drawable.ic_calendar_personal_green);
            }
        }
    }

     //填充groupTitle字段
    public static void setGroupTitle(TextView view, CalendarNode node) {
        if (node != null) {
            // The group is looked up by the task's group id in the node's contact store. When it
            // is not found, the text is left unchanged.
            XRushGroup group = node.contactStore.getGroupById(node.getTask().getGroupId());
            if (group != null)
                view.setText(group.getTitle());
        }
    }

    // Fill message task time field
    public static void setCalendarDate(TextView view, MessageNode node) {
        // The node is used without a null check, and the text comes entirely from CalendarHelper's
        // description of the message's Rush task.
        view.setText(CalendarHelper.getTaskDescription(node.data.getRushTask()));
    }

    // Fill has saved icon
    public static void setSavedIndicator(TextView view, boolean savedIndicator, CalendarNode node) {
        // The current user's Rush id is read from the current value of the node's preference
        // store. The 7dp gap between icon and text is converted to pixels for the device density.
        if (isAttending(node.getTask(), savedIndicator, node.preferenceStore.getUserPreference().getValue().getRushId())) {
            view.setCompoundDrawablesWithIntrinsicBounds(view.getResources().getDrawable(R.drawable.ic_calendar_saved), null, null, null);
            view.setCompoundDrawablePadding(SystemUtil.dpToPx(7.f));
        } else {
            // Passing all nulls removes any saved icon left from an earlier bind of this view.
            view.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Returns false whenever savedIndicator is false. Otherwise it returns true when the user owns
     * the task, or the task is flagged saved, or the user has a participant status marked added.
     * The loop stops at the first such status.
     */
    private static boolean isAttending(XRushTask task, boolean savedIndicator, long userId) {
        boolean contain = false;
        if (savedIndicator) {
            if (task.getOwnerContact().getContactId() == userId || task.mIsSaved) {
                contain = true;
            } else {
                for (XRushTaskParticipantStatus status : task.getParticipantStatus()) {
                    if (status.getRushContact().getContactId() == userId && status.mIsAdded) {
                        contain = true;
                        break;
                    }
                }
            }
        }
        return contain;
    }

}
