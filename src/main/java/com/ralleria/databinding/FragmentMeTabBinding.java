/*
 * Binds the profile tab: a CoordinatorLayout with an app bar, a toolbar, an avatar, a gender icon,
 * a name text and several LinearLayout sections. One variable, the user preference, drives the
 * avatar and its click handling, the gender icon and the full-name text, while the other views are
 * exposed as plain fields. Bit 0x1 marks a changed preference and 0x2 is full invalidation, so
 * executeBindings acts whenever either is set. The constructor maps ten slots: 0 to 3 have their
 * tags cleared, and 4 to 9 are id-mapped.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class FragmentMeTabBinding extends ViewDataBinding {

  private static final IncludedLayouts includedLayouts = null;

  private static final SparseIntArray viewIds;

  static {
    viewIds = new SparseIntArray();
    // Id-mapped views start at slot 4 because slots 1 to 3 go to the avatar, gender image and name
    // text, whose tags the constructor clears.
    viewIds.put(com.ralleria.R.id.app_bar_layout, 4);
    viewIds.put(com.ralleria.R.id.toolbar, 5);
    viewIds.put(com.ralleria.R.id.fragment_containers, 6);
    viewIds.put(com.ralleria.R.id.manage_accounts, 7);
    viewIds.put(com.ralleria.R.id.edit_profile, 8);
    viewIds.put(com.ralleria.R.id.calendar_container, 9);
  }

  private long dirtyFlags = -1L;

  private com.weldera.rush.core.XUserPreference userPreference;

  public final AppBarLayout appBarLayout;

  public final LinearLayout calendarContainer;

  public final LinearLayout editProfileContainer;

  public final LinearLayout fragmentContainers;

  public final SimpleDraweeView avatar;

  public final LinearLayout manageAccounts;

  private final CoordinatorLayout root;

  private final ImageView contactImage;

  private final TextView nameText;

  public final Toolbar toolbar;

  public FragmentMeTabBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    final Object[] bindings =
        mapBindings(component, root, 10, includedLayouts, viewIds);
    this.appBarLayout = (AppBarLayout) bindings[4];
    this.calendarContainer = (LinearLayout) bindings[9];
    this.editProfileContainer = (LinearLayout) bindings[8];
    this.fragmentContainers = (LinearLayout) bindings[6];
    // Views that receive bound values have their tags cleared after mapping. The id-mapped views
    // are only cast.
    this.avatar = (SimpleDraweeView) bindings[1];
    this.avatar.setTag(null);
    this.manageAccounts = (LinearLayout) bindings[7];
    this.root = (CoordinatorLayout) bindings[0];
    this.root.setTag(null);
    this.contactImage = (ImageView) bindings[2];
    this.contactImage.setTag(null);
    this.nameText = (TextView) bindings[3];
    this.nameText.setTag(null);
    this.toolbar = (Toolbar) bindings[5];
    setRootTag(root);

    // rebind dirty flags
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // 0x2 sits above the one variable bit, so the 0x3 check in executeBindings passes even when
      // no preference has been set.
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
      // Only id 85 is accepted. Any other id returns false, and a value of another type fails the
      // cast.
      case 85 :
        setUserPreference((com.weldera.rush.core.XUserPreference) variable);
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

  public void setUserPreference(com.weldera.rush.core.XUserPreference userPreference) {
    this.userPreference = userPreference;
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
    com.weldera.rush.core.XUserPreference userPreference = this.userPreference;
    // Stays null when the preference is null, so the name text is cleared rather than left stale.
    java.lang.String userPreferenceMFullname = null;
    if ((dirtyFlags & 0x3L) != 0) {
      if (userPreference != null) {
        // read userPreference.mFullname
        userPreferenceMFullname = userPreference.mFullname;
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // All four updates run together on either bit, each with the same preference. The adapters
      // receive it even when it is null.
      com.ralleria.ui.bindingadapter.ContactBindingAdapter.setMeAvatarClick(this.avatar, userPreference);
      com.ralleria.ui.bindingadapter.AvatarBindingAdapter.setUserAvatar(this.avatar, userPreference);
      com.ralleria.ui.bindingadapter.ContactBindingAdapter.setUserGenderIcon(this.contactImage, userPreference);
      // Set after the adapters. With no preference, setText(null) shows empty text.
      this.nameText.setText(userPreferenceMFullname);
    }
  }

  public static FragmentMeTabBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/fragment_me_tab_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentMeTabBinding(bindingComponent, view);
  }
}
