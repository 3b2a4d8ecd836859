/*
 * Assigns ChatSendLayout's view fields from the child views found by id under source, and clears
 * the same fields again on unbind.
 */
package com.ralleria.ui.widget.chat;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ralleria.R;

public class ChatSendLayout$$ViewBinder<T extends com.ralleria.ui.widget.chat.ChatSendLayout> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails for any id missing from source, and the quoted text names the field in
   * that failure; castView is used only where the field type is narrower than View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.editText = finder.castView(view, R.id.edit_text, "field 'editText'");
    view = finder.findRequiredView(source, R.id.btn_voice, "field 'voiceBtn'");
    target.voiceBtn = finder.castView(view, R.id.btn_voice, "field 'voiceBtn'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'sendBtn'");
    target.sendBtn = finder.castView(view, R.id.btn_send, "field 'sendBtn'");
    view = finder.findRequiredView(source, R.id.more_layout, "field 'moreLayout'");
    target.moreLayout = view;
    view = finder.findRequiredView(source, R.id.bottom_icon_bar, "field 'bottomIconBar'");
    target.bottomIconBar = view;
    view = finder.findRequiredView(source, R.id.btn_camera, "field 'cameraBtn'");
    target.cameraBtn = finder.castView(view, R.id.btn_camera, "field 'cameraBtn'");
    view = finder.findRequiredView(source, R.id.btn_contact, "field 'contactView'");
    target.contactView = view;
    view = finder.findRequiredView(source, R.id.btn_calendar, "field 'calendarView'");
    target.calendarView = view;
  }

  /**
   * Nulls each of the eight fields that bind sets, so the views are no longer held once the target
   * is unbound.
   */
  @Override public void unbind(T target) {
    target.editText = null;
    target.voiceBtn = null;
    target.sendBtn = null;
    target.moreLayout = null;
    target.bottomIconBar = null;
    target.cameraBtn = null;
    target.contactView = null;
    target.calendarView = null;
  }
}
