/*
 * Gives typed access to the open-file dialog's root LinearLayout, an inner LinearLayout container
 * and the save TextView. It binds no variables: setVariable returns false for every id and
 * executeBindings only clears the flags, so callers use the view fields. bind checks the layout
 * tag before the constructor maps the views.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FragmentMailOpenFileDialogBinding extends ViewDataBinding {

  private static final IncludedLayouts includedLayouts = null;

  private static final SparseIntArray viewIds;

  static {
    viewIds = new SparseIntArray();
    // The two id-mapped views take slots 1 and 2 after the root at slot 0, which gives the array
    // size of 3 passed to mapBindings.
    viewIds.put(com.ralleria.R.id.open_file_container, 1);
    viewIds.put(com.ralleria.R.id.save, 2);
  }

  private long dirtyFlags = -1L;

  private final LinearLayout root;

  public final LinearLayout openFileContainer;

  public final TextView saveText;

  public FragmentMailOpenFileDialogBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    final Object[] bindings =
        mapBindings(component, root, 3, includedLayouts, viewIds);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.openFileContainer = (LinearLayout) bindings[1];
    this.saveText = (TextView) bindings[2];
    setRootTag(root);

    // rebind dirty flags
    invalidateAll();
  }

  /**
   * Overwrites the flags with the single bit 1 rather than OR-ing into them, then requestRebind
   * schedules executeBindings.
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
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
  }

  /**
   * A tag mismatch, including a view with no tag, throws RuntimeException before any cast in the
   * constructor can fail.
   */
  public static FragmentMailOpenFileDialogBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/fragment_mail_open_file_dialog_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentMailOpenFileDialogBinding(bindingComponent, view);
  }
}
