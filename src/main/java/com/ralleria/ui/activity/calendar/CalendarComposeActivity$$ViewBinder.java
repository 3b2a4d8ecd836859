/*
 * Binds the calendar compose screen's view fields to their views in the layout for ButterKnife,
 * and clears them again. bind looks up each view by its resource ID in the given source and
 * assigns it to the matching field on the target. Where the field's type is narrower than View,
 * bind also casts the view to that type. unbind sets the same nineteen fields back to null so the
 * target stops holding the views.
 */
package com.ralleria.ui.activity.calendar;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.ui.widget.CalendarAvatarLayout;
import com.ralleria.ui.widget.CalendarTimeView;

/**
 * The generic bound lets this binder fill any CalendarComposeActivity subclass; it can reach the
 * fields directly because they are package-visible and not private.
 */
public class CalendarComposeActivity$$ViewBinder<T extends CalendarComposeActivity> implements
    ButterKnife.ViewBinder<T> {
    /**
     * Runs the lookups in field order, and each lookup is required, so a view that is missing from
     * the inflated layout stops binding at that field instead of leaving it null.
     */
    @SuppressWarnings("ResourceType")
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Typed fields pass through two steps: findRequiredView fetches the view, then castView
        // converts it to Toolbar. The "field 'toolbar'" text names the field in the error that
        // ButterKnife raises when the view is absent or has the wrong type.
        target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field " +
            "'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.editText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id
            .calendar_edit_text, "field 'editText'"), R.id.calendar_edit_text, "field 'editText'");
        // Fields declared as plain View skip castView, because findRequiredView already returns a
        // View.
        target.startTimeLayout = (View) finder.findRequiredView(source, R.id
            .calendar_start_time_layout, "field " +
            "'startTimeLayout'");
        target.endTimeLayout = (View) finder.findRequiredView(source, R.id
            .calendar_end_time_layout, "field " +
            "'endTimeLayout'");
        target.startTimeView = (CalendarTimeView) finder.castView((View) finder.findRequiredView(source, R.id
            .calendar_time_start,
            "field 'startTimeView'"), R.id.calendar_time_start, "field 'startTimeView'");
        target.endTimeView = (CalendarTimeView) finder.castView((View) finder.findRequiredView(source, R.id
            .calendar_time_end,
            "field 'endTimeView'"), R.id.calendar_time_end, "field 'endTimeView'");
        target.allDayEvent = (Switch) finder.castView((View) finder.findRequiredView(source, R.id
            .all_day_event,
            "field 'allDayEvent'"), R.id.all_day_event, "field 'allDayEvent'");
        target.workCalendar = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id
            .calendar_work_rb,
            "field 'workCalendar'"), R.id.calendar_work_rb, "field 'workCalendar'");
        target.personalCalender = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id
            .calendar_personal_rb, "field 'personalCalender'"), R.id.calendar_personal_rb, "field 'personalCalender'");
        target.attendeeView = (View) finder.findRequiredView(source, R.id.calendar_attendee, "field 'attendeeView'");
        target.notesView = (View) finder.findRequiredView(source, R.id.calendar_notes, "field 'notesView'");
        target.calendarAvatarLayout = (CalendarAvatarLayout) finder.castView((View) finder.findRequiredView(source, R.id.calendar_avatar_layout, "field 'calendarAvatarLayout'"), R.id.calendar_avatar_layout, "field 'calendarAvatarLayout'");
        target.calendarNotesLayout = (View) finder.findRequiredView(source, R.id.calendar_notes_layout, "field 'calendarNotesLayout'");
        target.notesEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.calendar_edit_note, "field 'notesEditText'"), R.id.calendar_edit_note, "field 'notesEditText'");
        target.notesClearView = (View) finder.findRequiredView(source, R.id.calendar_notes_clear, "field 'notesClearView'");
        target.calendarNotesDivider = (View) finder.findRequiredView(source, R.id.calendar_notes_divider, "field 'calendarNotesDivider'");
        target.lastDivider = (View) finder.findRequiredView(source, R.id.calendar_last_divider, "field 'lastDivider'");
        target.topDivider = (View) finder.findRequiredView(source, R.id.avatar_top_divider, "field 'topDivider'");
        target.maskView = (View) finder.findRequiredView(source, R.id.calendar_notes_mask, "field 'maskView'");
    }

    /**
     * Reverses bind field for field; any field added to bind needs a matching null here, or the
     * target keeps a reference to that view after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.editText = null;
        target.startTimeLayout = null;
        target.endTimeLayout = null;
        target.startTimeView = null;
        target.endTimeView = null;
        target.allDayEvent = null;
        target.workCalendar = null;
        target.personalCalender = null;
        target.attendeeView = null;
        target.notesView = null;
        target.calendarAvatarLayout = null;
        target.calendarNotesLayout = null;
        target.notesEditText = null;
        target.notesClearView = null;
        target.calendarNotesDivider = null;
        target.lastDivider = null;
        target.topDivider = null;
        target.maskView = null;
    }
}
