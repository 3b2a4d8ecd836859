/*
 * Gives typed access to the picture-picker dialog: its root LinearLayout, a RecyclerView of
 * images, and album and OK TextView buttons. It binds no variables. executeBindings just takes and
 * clears the dirty flags, and hasPendingBindings reports whether that has happened since the last
 * invalidateAll. bind validates the layout tag before construction.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FragmentMailPickPictureDialogBinding extends ViewDataBinding {

  private static final IncludedLayouts includedLayouts = null;

  private static final SparseIntArray viewIds;

  static {
    viewIds = new SparseIntArray();
    // Three id-mapped views take slots 1 to 3 after the root at slot 0, so mapBindings is asked
    // for 4 slots, and the field casts below must match these slots.
    viewIds.put(com.ralleria.R.id.more_image_recyclerView, 1);
    viewIds.put(com.ralleria.R.id.picker_album, 2);
    viewIds.put(com.ralleria.R.id.picker_ok, 3);
  }

  private long dirtyFlags = -1L;

  public final RecyclerView moreImageRecycler;

  public final TextView albumButton;

  public final TextView okButton;

  public final LinearLayout root;

  public FragmentMailPickPictureDialogBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    final Object[] bindings =
        mapBindings(component, root, 4, includedLayouts, viewIds);
    this.moreImageRecycler = (RecyclerView) bindings[1];
    this.albumButton = (TextView) bindings[2];
    this.okButton = (TextView) bindings[3];
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);

    // rebind dirty flags
    invalidateAll();
  }

  /**
   * The constructor calls this to set the flags to 1 and request the first rebind. The lock keeps
   * this write consistent with hasPendingBindings and executeBindings.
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

  public static FragmentMailPickPictureDialogBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/fragment_mail_pick_picture_dialog_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentMailPickPictureDialogBinding(bindingComponent, view);
  }
}
