/*
 * Formats event dates and times for display, works out day and week boundaries and the distance in
 * weeks, derives the current user's state for a shared event, and filters, orders and splits
 * contact lists. All members are static. formatTimeRange, getWeekRange and getDayRange share one
 * static Calendar and set its time before reading it. Text output takes one of two formatting
 * branches, chosen by the is_cn_version boolean resource. getTaskDescription reuses
 * formatTimeRange for create events and for events the user was added to.
 */
package com.ralleria.calendar;

import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.ralleria.utils.CalendarUtils;
import com.ralleria.utils.DateUtil;
import com.ralleria.utils.SystemUtil;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.ICalendarManager;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushTask;
import com.weldera.rush.core.XRushTaskClassify;
import com.weldera.rush.core.XRushTaskOpType;
import com.weldera.rush.core.XRushTaskParticipantStatus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarHelper {

    /**
     * Used by both formatMonthDayShort and formatShortDate outside the is_cn_version branch, so
     * those two methods give the same text there.
     */
    private static final DateFormat monthDayFormat = new SimpleDateFormat("MMM dd", SystemUtil.getLocale());
    /**
     * No locale is passed, so this format and the next one use the device default locale.
     */
    private static final DateFormat cnMonthDayFormat = new SimpleDateFormat("M月d");
    private static final DateFormat cnDateFormat = new SimpleDateFormat("M月d日");
    private static final DateFormat weekdayDateFormat = new SimpleDateFormat("EEE, MMM dd",
            SystemUtil.getLocale());

    /**
     * One shared instance; every method that uses it first sets its time or fields, so no value
     * carries over between calls.
     */
    private static final Calendar calendar = CalendarUtils.createCalendar();

    /**
     * Joins the day text and time text of both ends in three cases. A full-day event shows dates
     * only. A timed event on one day shows one date and a time span. A timed event over several
     * days shows a date and time for each end. spaceSeparator chooses " - " on one line over a
     * newline between the two ends, and only matters when the ends fall on different days.
     */
    public static String formatTimeRange(final long startDate, final long endDate,
                                         final boolean isFullDay, final boolean spaceSeparator) {
        String firstDayStr, secondDayStr;
        String sep;
        final String rtn;
        final String timeRangeOfFirstDay = DateUtil.formatTime(startDate, true);
        final String timeRangeOfSecondDay = DateUtil.formatTime(endDate, true);
        if (RalleRia.getContext().getResources().getBoolean(R.bool.is_cn_version)) {
            sep = " ";
            // The weekday name comes from the shared calendar, so its time must be set to each end
            // before the name is asked for.
            calendar.setTimeInMillis(startDate);
            firstDayStr = cnDateFormat.format(startDate) + " " + calendar.getDisplayName(
                    Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.CHINA);
            calendar.setTimeInMillis(endDate);
            secondDayStr = cnDateFormat.format(endDate) + " " + calendar.getDisplayName(
                    Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.CHINA);
        } else {
            sep = ", ";
            firstDayStr = weekdayDateFormat.format(startDate);
            secondDayStr = weekdayDateFormat.format(endDate);
        }
        if (isFullDay) {
            // Example: a full-day event that starts and ends on the same day yields just
            // firstDayStr; one that ends two days later yields firstDayStr + " - " + secondDayStr,
            // or the two parts joined by a newline when spaceSeparator is false.
            rtn =
                    (DateUtil.daysBetween(startDate, endDate) == 0)
                            ? firstDayStr
                            : ((spaceSeparator ?
                            (firstDayStr + " - " + secondDayStr) :
                            (firstDayStr + "\n" + secondDayStr)));
        } else {
            // 非 全天 事件时，如果 开始- 结束 为同一天，则时间为 xx: xx - xx: xx
            // 如果 开始- 结束 不是同一天，则第二天加上 Wed, Aug 07 这样形式
            if (DateUtil.daysBetween(startDate, endDate) == 0) {
                rtn = firstDayStr + sep + timeRangeOfFirstDay + " " + "-" + " " + timeRangeOfSecondDay;
            } else {
                rtn =
                        spaceSeparator ? (firstDayStr + sep + timeRangeOfFirstDay + " -" + " " + secondDayStr
                                + sep
                                + timeRangeOfSecondDay)
                                : (firstDayStr + sep + timeRangeOfFirstDay + "\n" + secondDayStr
                                + sep
                                + timeRangeOfSecondDay);
            }

        }
        return rtn;
    }

    /**
     * Counts whole weeks between the weeks that contain the two days. Both days are aligned to
     * their week start with getWeekRange, then the start is stepped forward one week at a time
     * until it is no longer before the end. Example: if the end day's week begins two weeks after
     * the start day's, the loop runs twice and returns 2; two days in the same week give 0.
     */
    public static int countWeeksBetween(CalendarDay startCd, CalendarDay endCd) {
        int rtn;
        if (endCd.getDate().before(startCd.getDate())) {
            // With the arguments swapped the loop only ever counts forward, and the sign is put
            // back here, so an earlier end gives a negative count.
            rtn = -countWeeksBetween(endCd, startCd);
        } else {
            long[] startRange = getWeekRange(startCd);
            long[] endRange = getWeekRange(endCd);

            // Separate Calendar instances are used because getWeekRange overwrites the shared one.
            final Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(startRange[0]);

            final Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(endRange[0]);

            rtn = 0;
            while (startCalendar.getTime().before(endCalendar.getTime())) {
                startCalendar.add(Calendar.WEEK_OF_YEAR, 1);
                rtn++;
            }
        }
        return rtn;
    }

    /**
     * 比3月3日更短
     */
    public static String formatMonthDayShort(long timeInMs) {
        if (RalleRia.getContext().getResources().getBoolean(R.bool.is_cn_version)) {
            return cnMonthDayFormat.format(timeInMs);
        } else {
            return monthDayFormat.format(timeInMs);
        }
    }

    /**
     * The only difference from formatMonthDayShort is in the cn branch, where this pattern adds a
     * trailing day character.
     */
    public static String formatShortDate(long timeInMs) {
        if (RalleRia.getContext().getResources().getBoolean(R.bool.is_cn_version)) {
            return cnDateFormat.format(timeInMs);
        } else {
            return monthDayFormat.format(timeInMs);
        }
    }

    /**
     * Returns the next whole hour on the selected day, or on today when selectedDate is null. The
     * current hour is moved onto that day, one hour is added, then minutes, seconds and
     * milliseconds are cleared. Example: at 14:37 with a day selected, the result is that day at
     * 15:00; at 23:20 the added hour rolls over to the following day at 00:00.
     */
    public static long getDefaultEventStart(CalendarDay selectedDate) {
        // 默认时间为日历中当前选择的日期，小时取当前小时
        Calendar defaultStart = Calendar.getInstance();
        if (null != selectedDate) {
            // The hour is read before defaultStart is replaced, because afterwards it would hold
            // the selected day's own hour.
            int currentHour = defaultStart.get(Calendar.HOUR_OF_DAY);
            defaultStart = selectedDate.getCalendar();
            defaultStart.set(Calendar.HOUR_OF_DAY, currentHour);

        }
        // 默认选择下一个整点
        defaultStart.add(Calendar.HOUR, 1);
        defaultStart.clear(Calendar.MINUTE);
        defaultStart.clear(Calendar.SECOND);
        defaultStart.clear(Calendar.MILLISECOND);

        return defaultStart.getTimeInMillis();
    }

    /**
     * Returns [start, end) for the week that contains the anchor day. The start is found by
     * stepping back one day at a time until the weekday equals the first_day_of_week preference,
     * or Monday when that is unset. The end is exactly one week later. Example: a Thursday anchor
     * with Monday as the first day steps back three times. The time of day copied from the anchor
     * is kept.
     */
    public static long[] getWeekRange(CalendarDay archor) {
        archor.copyTo(calendar);
        // 强制日历重新计算时间
        calendar.getTimeInMillis();
        int firstDayOfWeek =
                RalleRia.getRuntime().getInstrumentation().getPreference()
                        .getInt("first_day_of_week", Calendar.MONDAY);

        while (calendar.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
            calendar.add(Calendar.DAY_OF_WEEK, -1);
        }

        long rtnStart = calendar.getTimeInMillis();
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        long rtnEnd = calendar.getTimeInMillis();

        return new long[]{rtnStart, rtnEnd};
    }

    /**
     * Returns [midnight, next midnight) for the anchor day. Setting HOUR_OF_DAY to 24 relies on
     * lenient rollover to reach the next day's 00:00, so the end is a wall-clock midnight and not
     * the start plus a fixed length.
     */
    public static long[] getDayRange(CalendarDay archor) {
        archor.copyTo(calendar);

        long[] rtn = new long[2];
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        rtn[0] = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        rtn[1] = calendar.getTimeInMillis();

        return rtn;
    }

    /**
     * Checks run in a fixed order and the first match wins. A deleted event is CANCELED. A
     * participant status for userId with mIsAdded set gives ACCEPTED. Being listed among the
     * participants gives TO_ACCEPT. Otherwise mIsSaved chooses SAVED or TO_SAVE. Every path
     * assigns a value, so null is never returned.
     */
    public static CalendarState getCalendarState(XRushTask sharedEvent, long userId) {
        CalendarState rtn = null;
        if (sharedEvent.mIsDelete) {
            rtn = CalendarState.CANCELED;
        } else {
            for (XRushTaskParticipantStatus participantStatus : sharedEvent.getParticipantStatus()) {
                if (participantStatus.mRushContact.getContactId() == userId && participantStatus.mIsAdded) {
                    rtn = CalendarState.ACCEPTED;
                    break;
                }
            }

            if (rtn == null) {
                for (XRushContact contact : sharedEvent.getParticipants().getRushContacts()) {
                    if (contact.getContactId() == userId) {
                        rtn = CalendarState.TO_ACCEPT;
                        break;
                    }
                }
            }

            if (rtn == null) {
                if (sharedEvent.mIsSaved) {
                    rtn = CalendarState.SAVED;
                } else {
                    rtn = CalendarState.TO_SAVE;
                }
            }
        }
        return rtn;
    }

    /**
     * True when the contact who performed the task's latest operation is userId.
     */
    public static boolean isOperatedBy(XRushTask task, long userId) {
        return task.getOpContact().getContactId() == userId;
    }

    /**
     * 删除list 中的 user
     */
    public static List<XRushContact> removeContact(List<XRushContact> contacts, long dropId) {
        // -1 means there is no id to drop, and the caller's own list is returned as is. Any other
        // id produces a new list without the contacts that have that id, and the input list is
        // left untouched.
        if (dropId != -1) {
            List<XRushContact> cloned = new ArrayList<>();
            for (XRushContact c : contacts) {
                if (c.getContactId() != dropId) {
                    cloned.add(c);
                }
            }
            contacts = cloned;
        }
        return contacts;
    }

    /**
     * Returns a new list with the owner first, if listed; the others keep their order, so groups
     * built by the caller stay together.
     */
    public static List<XRushContact> sortAttendees(List<XRushContact> attendees, long ownerId) {
        // The two passes keep the original order within each group; if the owner appears more than
        // once, every copy moves to the front.
        List<XRushContact> sorted = new ArrayList<>();
        for (XRushContact c : attendees) {
            if (c.getContactId() == ownerId) {
                sorted.add(c);
            }
        }
        for (XRushContact c : attendees) {
            if (c.getContactId() != ownerId) {
                sorted.add(c);
            }
        }
        return sorted;
    }

    /**
     * 查找指定的日历分类
     * @param isWork                true：工作日历，false：私人日历
     * @param calendarManager       日历数据管理对象
     * @return                      日历分类对象
     */
    public static XRushTaskClassify findClassify(boolean isWork, ICalendarManager calendarManager) {
        // The name is compared exactly with each classify's name; the first match is returned, and
        // null when none matches.
        String name = isWork ? "work" : "private";
        for (XRushTaskClassify classify : calendarManager.getRushTaskClassify()) {
            if(name.equals(classify.getName())) {
                return classify;
            }
        }

        return  null;
    }

    /**
     * Operation types not handled below return the empty string.
     */
    public static String getTaskDescription(XRushTask task) {
        String description = "";
        switch (task.mOpType) {
            case CREATE:
                description =
                        CalendarHelper.formatTimeRange(task.getStartTime(),
                                task.getEndTime(), task.getIsFullDay(), true);
                break;
            case MODIFY:
                // Removal takes precedence: the added list is scanned only when the current user
                // is not among the removed, so appearing in both reads as removal.
                boolean removeMe = false;
                for (XRushContact removed : task.getRemoveParticipant()
                        .getRushContacts()) {
                    if (removed.getContactStatus() == ContactStatus.CONTACT_STATUS_ME) {
                        removeMe = true;
                        break;
                    }
                }
                boolean addMe = false;
                if (!removeMe) {
                    for (XRushContact added : task.getAddParticipants()
                            .getRushContacts()) {
                        if (added.getContactStatus() == ContactStatus.CONTACT_STATUS_ME) {
                            addMe = true;
                            break;
                        }
                    }
                }
                if (removeMe) {
                    description = RalleRia.getContext().getString(
                            R.string.calendar_you_have_been_removed_from_event);
                } else if (addMe) {
                    // 被添加到该聊天日历
                    description =
                            CalendarHelper.formatTimeRange(task.getStartTime(),
                                    task.getEndTime(), task.getIsFullDay(), true);
                } else {
                    description = RalleRia.getContext().getString(
                            R.string.calendar_x_edited_event,
                            ContactUtil.getDisplayName(task.getOwnerContact()));
                }
                break;

            case ACCEPT:
                description = RalleRia.getContext().getString(
                        R.string.calendar_x_accepted_event_invitation,
                        ContactUtil.getDisplayName(task.getOpContact()));
                break;
            case DELETE:
                description = RalleRia.getContext().getString(
                        R.string.calendar_x_canceled_event,
                        ContactUtil.getDisplayName(task.getOwnerContact()));
                break;
            case QUIT:
                description = RalleRia.getContext().getString(
                        R.string.calendar_x_quit_event,
                        ContactUtil.getDisplayName(task.getOpContact()));
                break;
            default:
                break;
        }

        return description;
    }

    /**
     * A CREATE operation counts any contact as new without checking the id; MODIFY checks only the
     * added-participants list; every other type returns false.
     */
    public static boolean isNewlyAddedParticipant(XRushTask calendar, long contactId) {
        boolean newParticipant = false;

        if (calendar.mOpType == XRushTaskOpType.CREATE) {
            newParticipant = true;
        } else if (calendar.mOpType == XRushTaskOpType.MODIFY) {
            for (XRushContact addParticipant : calendar.getAddParticipants().getRushContacts()) {
                if (addParticipant.getContactId() == contactId) {
                    newParticipant = true;
                    break;
                }
            }
        }

        return  newParticipant;
    }

    /**
     * Appends to the caller's two lists without clearing them; contacts whose type is neither RUSH
     * nor MAIL are dropped.
     */
    public static void splitContactsByType(List<XRushContact> contacts, List<XRushContact> rushContacts,
                                           List<XRushContact> mailContacts) {
        for(XRushContact contact : contacts) {
            switch (contact.getContactType()) {
                case RUSH:
                    rushContacts.add(contact);
                    break;

                case MAIL:
                    mailContacts.add(contact);
                    break;
            }
        }
    }

}
