/*
 * Binds a contact list header: a RelativeLayout with an icon, a title and a count badge, all
 * filled from one header model. executeBindings reads the model's count, icon resource and title
 * resource, shows the count as text, and hides the badge when the count is -1. Bit 0x1 marks a new
 * model and 0x2 is full invalidation, and any pass with either bit set rewrites all four view
 * properties.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HeaderContactBinding extends ViewDataBinding {

  private static final IncludedLayouts includedLayouts = null;

  private static final SparseIntArray viewIds;

  static {
    viewIds = null;
  }

  private long dirtyFlags = -1L;

  private com.ralleria.ui.model.ContactHeaderModel headerModel;

  public final ImageView avatar;

  public final RelativeLayout root;

  public final TextView badgeText;

  public final TextView titleText;

  public HeaderContactBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    final Object[] bindings =
        mapBindings(component, root, 4, includedLayouts, viewIds);
    this.avatar = (ImageView) bindings[1];
    this.avatar.setTag(null);
    this.root = (RelativeLayout) bindings[0];
    this.root.setTag(null);
    this.badgeText = (TextView) bindings[3];
    this.badgeText.setTag(null);
    this.titleText = (TextView) bindings[2];
    this.titleText.setTag(null);
    setRootTag(root);

    // rebind dirty flags
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // 0x2 lies above the model bit, so the first pass runs the 0x3 checks even with a null
      // model.
      dirtyFlags = 0x2L;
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
    boolean variableSet = true;
    switch(variableId) {
      // Only id 37 is accepted. Other ids return false and leave the model unchanged.
      case 37 :
        setHeaderModel((com.ralleria.ui.model.ContactHeaderModel) variable);
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

  public void setHeaderModel(com.ralleria.ui.model.ContactHeaderModel headerModel) {
    this.headerModel = headerModel;
    synchronized(this) {
      dirtyFlags |= 0x1L;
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
    com.ralleria.ui.model.ContactHeaderModel headerModel = this.headerModel;
    java.lang.String headerModelCountText = null;
    // These zero defaults are what the views receive when the model is null.
    int headerModelIconResId = 0;
    int headerModelTitleResId = 0;
    int badgeVisibility = 0;
    if ((dirtyFlags & 0x3L) != 0) {
      int headerModelCount = 0;
      // With a null model every value stays 0, so the count is 0 rather than -1 and the badge
      // shows "0".
      if (headerModel != null) {
        // read headerModel.count
        headerModelCount = headerModel.count;
        // read headerModel.iconResId
        headerModelIconResId = headerModel.iconResId;
        // read headerModel.titleResId
        headerModelTitleResId = headerModel.titleResId;
      }

      // a count of -1 hides the badge
      boolean countHidden = (headerModelCount) == (-1);

      // read String.valueOf(headerModel.count)
      headerModelCountText = String.valueOf(headerModelCount);
      // Count 5 gives the text "5" and a VISIBLE badge. Count -1 still builds "-1", but the badge
      // is GONE.
      if (countHidden) {
        dirtyFlags |= 0x8L;
      }
      else {
        dirtyFlags |= 0x4L;
      }

      badgeVisibility = countHidden ? View.GONE : View.VISIBLE;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // The icon and title come from resource ids, so the model must hold valid ids whenever it is
      // set.
      this.avatar.setImageResource(headerModelIconResId);
      this.badgeText.setText(headerModelCountText);
      this.badgeText.setVisibility(badgeVisibility);
      this.titleText.setText(headerModelTitleResId);
    }
  }

  /**
   * A wrong or missing tag throws RuntimeException before the constructor casts the four slots.
   */
  public static HeaderContactBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/header_contact_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new HeaderContactBinding(bindingComponent, view);
  }
}
