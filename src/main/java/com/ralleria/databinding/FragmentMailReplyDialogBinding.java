/*
 * Gives typed access to the reply dialog's root LinearLayout and three LinearLayout rows for
 * reply, reply-all and forward. It binds no variables: setVariable returns false for every id, and
 * executeBindings only takes and clears the dirty flags under the lock. bind requires the root's
 * layout tag before the constructor maps and casts the views.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class FragmentMailReplyDialogBinding extends ViewDataBinding {

  private static final IncludedLayouts includedLayouts = null;

  private static final SparseIntArray viewIds;

  static {
    viewIds = new SparseIntArray();
    // Reply, reply-all and forward take slots 1, 2 and 3, and the root takes slot 0. The
    // constructor's casts follow these slots, not the field order.
    viewIds.put(com.ralleria.R.id.reply_container, 1);
    viewIds.put(com.ralleria.R.id.reply_all_container, 2);
    viewIds.put(com.ralleria.R.id.forward_container, 3);
  }

  private long dirtyFlags = -1L;

  public final LinearLayout forwardContainer;

  public final LinearLayout replyAllContainer;

  public final LinearLayout replyContainer;

  public final LinearLayout root;

  public FragmentMailReplyDialogBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    final Object[] bindings =
        mapBindings(component, root, 4, includedLayouts, viewIds);
    this.forwardContainer = (LinearLayout) bindings[3];
    this.replyAllContainer = (LinearLayout) bindings[2];
    this.replyContainer = (LinearLayout) bindings[1];
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);

    // rebind dirty flags
    invalidateAll();
  }

  /**
   * Sets the single invalidation bit and requests a pass. The constructor calls it, so the first
   * executeBindings clears the -1 start value.
   */
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Do nothing
    return false;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are taken and cleared under the lock, so a concurrent invalidateAll is either seen here
    // or schedules a fresh pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
  }

  /**
   * A null or different tag throws RuntimeException, so the constructor's casts only ever run on
   * this layout's root.
   */
  public static FragmentMailReplyDialogBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/fragment_mail_reply_dialog_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentMailReplyDialogBinding(bindingComponent, view);
  }
}
