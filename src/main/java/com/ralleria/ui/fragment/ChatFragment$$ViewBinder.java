/*
 * Binds ChatFragment's view fields to views found by resource id, and clears them again. bind
 * first lets the AsyncListFragment binder fill the inherited fields, then looks up each required
 * view under source, casting it to the field's type where that field is narrower than View. unbind
 * reverses this: it calls the parent first, then sets every field assigned here back to null. The
 * two methods should be called as a pair on the same target, so that no field keeps a view after
 * unbinding.
 */
package com.ralleria.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.ui.binding.AsyncListFragment$$ViewBinder;

public class ChatFragment$$ViewBinder<T extends ChatFragment> extends AsyncListFragment$$ViewBinder<T> {
  /**
   * Every lookup is required, so if the layout lacks any of these ids, bind fails and reports the
   * field named in the description string; it never leaves that field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    target.toolbar = finder.castView(finder.<View>findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.toolbarTitle = finder.castView(finder.<View>findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarSubTitle = finder.castView(finder.<View>findRequiredView(source, R.id.toolbar_sub_title, "field 'toolbarSubTitle'"), R.id.toolbar_sub_title, "field 'toolbarSubTitle'");
    target.sendLayout = finder.castView(finder.<View>findRequiredView(source, R.id.send_layout, "field 'sendLayout'"), R.id.send_layout, "field 'sendLayout'");
    target.recorderLayout = finder.castView(finder.<View>findRequiredView(source, R.id.recorder_view, "field 'recorderLayout'"), R.id.recorder_view, "field 'recorderLayout'");
    target.menuSpinner = finder.castView(finder.<View>findRequiredView(source, R.id.menu_overflow, "field 'menuSpinner'"), R.id.menu_overflow, "field 'menuSpinner'");
    target.replyTextView = finder.castView(finder.<View>findRequiredView(source, R.id.reply_text_view, "field 'replyTextView'"), R.id.reply_text_view, "field 'replyTextView'");
    target.replyImageView = finder.castView(finder.<View>findRequiredView(source, R.id.reply_image_view, "field 'replyImageView'"), R.id.reply_image_view, "field 'replyImageView'");
    target.urlPreviewView = finder.castView(finder.<View>findRequiredView(source, R.id.url_preview_view, "field 'urlPreviewView'"), R.id.url_preview_view, "field 'urlPreviewView'");
    // toLatestView, calendar, suspendView and fadingEdgeView are plain View fields, so they need
    // no castView step.
    target.toLatestView = finder.findRequiredView(source, R.id.view_to_latest, "field 'toLatestView'");
    target.calendar = finder.findRequiredView(source, R.id.calendar, "field 'calendar'");
    target.suspendView = finder.findRequiredView(source, R.id.suspend_view, "field 'suspendView'");
    target.chatTopTipsStub = finder.castView(finder.<View>findRequiredView(source, R.id.chat_top_tips_stub, "field 'chatTopTipsStub'"), R.id.chat_top_tips_stub, "field 'chatTopTipsStub'");
    target.deleteConversationStub = finder.castView(finder.<View>findRequiredView(source, R.id.delete_conversation_stub, "field 'deleteConversationStub'"), R.id.delete_conversation_stub, "field 'deleteConversationStub'");
    target.fadingEdgeView = finder.findRequiredView(source, R.id.fading_edge_view, "field 'fadingEdgeView'");
  }

  /**
   * Nulls exactly the fields that bind set here, after the parent clears its own, so the fragment
   * keeps no references to views once it is unbound.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.toolbar = null;
    target.toolbarTitle = null;
    target.toolbarSubTitle = null;
    target.sendLayout = null;
    target.recorderLayout = null;
    target.menuSpinner = null;
    target.replyTextView = null;
    target.replyImageView = null;
    target.urlPreviewView = null;
    target.toLatestView = null;
    target.calendar = null;
    target.suspendView = null;
    target.chatTopTipsStub = null;
    target.deleteConversationStub = null;
    target.fadingEdgeView = null;
  }
}
