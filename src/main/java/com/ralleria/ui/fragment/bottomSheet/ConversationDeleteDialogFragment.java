/*
 * Bottom sheet with two actions on one chat conversation passed in the arguments bundle. Clear
 * calls deleteConversation with false and delete calls it with true, and either one then closes
 * the sheet.
 */
package com.ralleria.ui.fragment.bottomSheet;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.injections.user.view.NodeGraph;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.XRushConversation;

import javax.inject.Inject;

public class ConversationDeleteDialogFragment extends BottomSheetFragmentNode {

  @Bind(R.id.clear_view) View clearView;
  @Bind(R.id.delete_view) View deleteView;
  /**
   * Set by this class's own graph method, which inject below calls.
   */
  @Inject IChatManager chatManager;

  public static void show(FragmentManager manager, XRushConversation conversation) {
    ConversationDeleteDialogFragment fragment = new ConversationDeleteDialogFragment();
    Bundle args = new Bundle();
    args.putSerializable("ralleria.intent.extra.EXTRA_CONVERSATION", conversation);
    fragment.setArguments(args);
    // The class's simple name is the fragment tag in the given manager.
    fragment.show(manager, ConversationDeleteDialogFragment.class.getSimpleName());
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_conversation_delete_dialog;
  }

  @Override
  protected boolean usesDataBinding() {
    return false;
  }

  @Override
  public void inject(NodeGraph graph) {
    // Replaces the base call so that chatManager is injected along with the base fields.
    graph.injectConversationDeleteDialogFragment(this);
  }

  @Override
  public void setupDialog(Dialog dialog, int style) {
    super.setupDialog(dialog, style);

    // With no arguments or no conversation, the sheet closes at once and no click handlers are
    // attached; allowing state loss keeps the dismiss from failing after state is saved.
    if (getArguments() == null) {
      dismissAllowingStateLoss();
    } else {

      XRushConversation conversation =
          (XRushConversation) getArguments().getSerializable("ralleria.intent.extra.EXTRA_CONVERSATION");
      if (conversation == null) {
        dismissAllowingStateLoss();
      } else {
        // Each lambda captures the conversation read above, so the handlers need no fields for it.
        RxView.clicks(clearView).subscribe(ignored -> onClearClick(conversation, ignored));
        RxView.clicks(deleteView).subscribe(ignored -> onDeleteClick(conversation, ignored));
      }
    }
  }

  final void onClearClick(final XRushConversation conversation, final Void ignored) {
    chatManager.deleteConversation(conversation, false);
    dismissAllowingStateLoss();
  }

  private void onDeleteClick(final XRushConversation conversation, final Void ignored) {
    chatManager.deleteConversation(conversation, true);
    dismissAllowingStateLoss();
  }
}
