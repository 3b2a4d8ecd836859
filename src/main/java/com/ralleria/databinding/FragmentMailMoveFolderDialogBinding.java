/*
 * Gives typed access to the move-folder dialog's root LinearLayout and its RecyclerView. It binds
 * no variables, so setVariable and onFieldChange accept nothing, and executeBindings only takes
 * and clears the dirty flags. bind checks the root's layout tag first, and the constructor then
 * maps the views and schedules one rebind.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class FragmentMailMoveFolderDialogBinding extends ViewDataBinding {

  private static final IncludedLayouts includedLayouts = null;

  private static final SparseIntArray viewIds;

  static {
    viewIds = new SparseIntArray();
    // Puts the recycler view's id at slot 1. Slot 0 holds the tagged root, so mapBindings is asked
    // for 2 slots.
    viewIds.put(com.ralleria.R.id.recycler_view, 1);
  }

  /**
   * All bits start set, so the binding counts as pending even before invalidateAll runs in the
   * constructor.
   */
  private long dirtyFlags = -1L;

  public final RecyclerView recyclerView;

  public final LinearLayout container;

  public FragmentMailMoveFolderDialogBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    final Object[] bindings =
        mapBindings(component, root, 2, includedLayouts, viewIds);
    this.recyclerView = (RecyclerView) bindings[1];
    this.container = (LinearLayout) bindings[0];
    // The root's tag, which mapBindings used to find it, is cleared before setRootTag records this
    // binding on the view.
    this.container.setTag(null);
    setRootTag(root);

    // rebind dirty flags
    invalidateAll();
  }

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
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
  }

  /**
   * A root whose tag is not exactly this layout's marker, a null tag included, throws
   * RuntimeException rather than binding the wrong view.
   */
  public static FragmentMailMoveFolderDialogBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/fragment_mail_move_folder_dialog_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentMailMoveFolderDialogBinding(bindingComponent, view);
  }
}
