/*
 * Binds the mail detail screen, whose header container includes a subject card and an expanded
 * message card, with an action bar card included in the root. Seven variables (controller,
 * expanded, subject, message head, show-actions, body and starred) each own one dirty bit from 0x1
 * to 0x40, and 0x80 means everything is invalid. executeBindings snapshots the variables and
 * forwards each one whose own bit or 0x80 is set to the matching child binding, then flushes the
 * children. invalidateAll and hasPendingBindings also reach into the three children, so the whole
 * tree is redrawn or reported together.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class FragmentMailShowBinding extends ViewDataBinding {

  private static final IncludedLayouts includedLayouts;

  private static final SparseIntArray viewIds;

  static {
    // Five slots: 0 is the root, 1 the header container, 2 the subject card, 3 the message card
    // and 4 the action bar card. The subject and message cards sit inside slot 1, and the action
    // bar sits directly inside the root.
    includedLayouts = new IncludedLayouts(5);
    includedLayouts.setIncludes(1,
        new String[] {"card_mail_subject", "card_mail_message_expanded"},
        new int[] {2, 3},
        new int[] {com.ralleria.R.layout.card_mail_subject, com.ralleria.R.layout.card_mail_message_expanded});
    includedLayouts.setIncludes(0,
        new String[] {"card_mail_action_bar"},
        new int[] {4},
        new int[] {com.ralleria.R.layout.card_mail_action_bar});
    viewIds = null;
  }

  private long dirtyFlags = -1L;

  private com.ralleria.mail.model.MailActionBarController actionBarController;

  private Boolean expanded;

  private String subject;

  private com.weldera.rush.core.XMailMessageHead mailMessageHead;

  private Boolean showActions;

  private com.ralleria.mail.model.MailBodyResponse mailBody;

  private Boolean starred;

  public final CardMailActionBarBinding actionBarBinding;

  private final RelativeLayout container;

  private final LinearLayout headerContainer;

  private final CardMailSubjectBinding subjectBinding;

  private final CardMailMessageExpandedBinding messageBinding;

  public FragmentMailShowBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    final Object[] bindings =
        mapBindings(component, root, 5, includedLayouts, viewIds);
    this.actionBarBinding = (CardMailActionBarBinding) bindings[4];
    this.container = (RelativeLayout) bindings[0];
    this.container.setTag(null);
    this.headerContainer = (LinearLayout) bindings[1];
    this.headerContainer.setTag(null);
    this.subjectBinding = (CardMailSubjectBinding) bindings[2];
    this.messageBinding = (CardMailMessageExpandedBinding) bindings[3];
    setRootTag(root);

    // rebind dirty flags
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // 0x80 is the bit above the seven variable bits, and every check in executeBindings includes
      // it, so the next pass pushes all values. The children are invalidated too because they keep
      // their own flags.
      dirtyFlags = 0x80L;
    }
    subjectBinding.invalidateAll();
    messageBinding.invalidateAll();
    actionBarBinding.invalidateAll();
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Own flags are checked under the lock and the children outside it. Any child with work
    // pending makes the whole tree pending.
    if (subjectBinding.hasPendingBindings()) {
      return true;
    }
    if (messageBinding.hasPendingBindings()) {
      return true;
    }
    if (actionBarBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Unlisted ids return false so the caller knows the variable is not part of this layout. A
    // value of the wrong type fails its cast with ClassCastException.
    switch(variableId) {
      case 6 :
        setActionBarController((com.ralleria.mail.model.MailActionBarController) variable);
        break;
      case 25 :
        setExpanded((Boolean) variable);
        break;
      case 80 :
        setSubject((String) variable);
        break;
      case 54 :
        setMailMessageHead((com.weldera.rush.core.XMailMessageHead) variable);
        break;
      case 8 :
        setShowActions((Boolean) variable);
        break;
      case 56 :
        setMailBody((com.ralleria.mail.model.MailBodyResponse) variable);
        break;
      case 9 :
        setStarred((Boolean) variable);
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

  public void setActionBarController(com.ralleria.mail.model.MailActionBarController actionBarController) {
    this.actionBarController = actionBarController;
    synchronized(this) {
      // OR-ing keeps bits already set by other setters until the next executeBindings clears them
      // all at once.
      dirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }
  public void setExpanded(Boolean expanded) {
    this.expanded = expanded;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    super.requestRebind();
  }
  public void setSubject(String subject) {
    this.subject = subject;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    super.requestRebind();
  }
  public void setMailMessageHead(com.weldera.rush.core.XMailMessageHead mailMessageHead) {
    this.mailMessageHead = mailMessageHead;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    super.requestRebind();
  }
  public void setShowActions(Boolean showActions) {
    this.showActions = showActions;
    synchronized(this) {
      dirtyFlags |= 0x10L;
    }
    super.requestRebind();
  }
  public void setMailBody(com.ralleria.mail.model.MailBodyResponse mailBody) {
    this.mailBody = mailBody;
    synchronized(this) {
      dirtyFlags |= 0x20L;
    }
    super.requestRebind();
  }
  public void setStarred(Boolean starred) {
    this.starred = starred;
    synchronized(this) {
      dirtyFlags |= 0x40L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Fields are read after the flags are cleared. A setter racing this pass sets a fresh bit and
    // triggers another pass, so its value is not lost.
    com.ralleria.mail.model.MailActionBarController actionBarController = this.actionBarController;
    Boolean expanded = this.expanded;
    String subject = this.subject;
    com.weldera.rush.core.XMailMessageHead mailMessageHead = this.mailMessageHead;
    Boolean showActions = this.showActions;
    com.ralleria.mail.model.MailBodyResponse mailBody = this.mailBody;
    Boolean starred = this.starred;
    // Each mask pairs one variable bit with 0x80. For example, setting only starred gives 0x40:
    // the 0xc0 check matches and setSelected runs, while the 0x81 controller check is skipped.
    if ((dirtyFlags & 0x81L) != 0) {
      actionBarBinding.setController(actionBarController);
    }
    if ((dirtyFlags & 0xc0L) != 0) {
      actionBarBinding.setSelected(starred);
    }
    if ((dirtyFlags & 0x90L) != 0) {
      actionBarBinding.setVisible(showActions);
    }
    if ((dirtyFlags & 0x88L) != 0) {
      // The message head feeds both cards, so one bit updates both.
      subjectBinding.setMessageHead(mailMessageHead);
      messageBinding.setMessageHead(mailMessageHead);
    }
    if ((dirtyFlags & 0x84L) != 0) {
      subjectBinding.setSubject(subject);
    }
    if ((dirtyFlags & 0x82L) != 0) {
      messageBinding.setExpanded(expanded);
    }
    if ((dirtyFlags & 0xa0L) != 0) {
      messageBinding.setBodyResponse(mailBody);
    }
    // The children are flushed last so the values pushed above are applied in this same pass.
    subjectBinding.executePendingBindings();
    messageBinding.executePendingBindings();
    actionBarBinding.executePendingBindings();
  }

  public static FragmentMailShowBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/fragment_mail_show_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentMailShowBinding(bindingComponent, view);
  }
}
