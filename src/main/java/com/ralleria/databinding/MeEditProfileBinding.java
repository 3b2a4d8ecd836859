/*
 * Holds the views of the edit-profile form and binds one input, the user preference, to the avatar
 * image. setUserPreference records the value and sets its bit, and executeBindings() snapshots and
 * clears the bits and then hands the preference to AvatarBindingAdapter.setUserAvatar. bind()
 * builds an instance only for a root tagged with this layout's marker.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.ui.bindingadapter.AvatarBindingAdapter;
import com.weldera.rush.core.XUserPreference;

/**
 * Binds the edit-profile screen. Only the avatar is driven by data; the containers and text fields
 * are exposed for callers to fill in and wire up. Bit 0x1 is the user preference and 0x2 a full
 * rebind, and executeBindings() tests both with mask 0x3.
 */
public class MeEditProfileBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 8 are located by view id, so their views keep their tags; the root (0) and
        // avatar (1) are found by tag and have those tags cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar_container, 2);
        sViewsWithIds.put(R.id.name_container, 3);
        sViewsWithIds.put(R.id.name_edittext, 4);
        sViewsWithIds.put(R.id.gender_container, 5);
        sViewsWithIds.put(R.id.gender_textview, 6);
        sViewsWithIds.put(R.id.birthday_container, 7);
        sViewsWithIds.put(R.id.birthday_textview, 8);
    }
    /**
     * Starts with every bit set until the constructor's invalidateAll() replaces the value with
     * 0x2.
     */
    private long mDirtyFlags = -1L;
    public final RelativeLayout avatarContainer;
    public final SimpleDraweeView avatarView;
    public final RelativeLayout birthdayContainer;
    public final TextView birthdayText;
    public final RelativeLayout genderContainer;
    public final TextView genderText;
    private final LinearLayout rootView;
    public final RelativeLayout nameContainer;
    public final EditText nameEditText;
    private XUserPreference mUserPreference;

    public MeEditProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the two tag-located views plus the seven id-located ones listed above.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.avatarContainer = (RelativeLayout) bindings[2];
        this.birthdayContainer = (RelativeLayout) bindings[7];
        this.birthdayText = (TextView) bindings[8];
        this.genderContainer = (RelativeLayout) bindings[5];
        this.genderText = (TextView) bindings[6];
        this.avatarView = (SimpleDraweeView) bindings[1];
        this.avatarView.setTag(null);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.nameContainer = (RelativeLayout) bindings[3];
        this.nameEditText = (EditText) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x2, which mask 0x3 in executeBindings() covers.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 85 is accepted; any other id returns false and changes nothing, and a value of
     * another type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (85 == variableId) {
            setUserPreference((XUserPreference) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value first, then sets bit 0x1 under the lock, so a pass that sees the bit also
     * sees the value.
     */
    public void setUserPreference(XUserPreference UserPreference) {
        this.mUserPreference = UserPreference;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    /**
     * Always false: no observable fields are registered, so a changed preference shows only after
     * another setUserPreference or invalidateAll().
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits in one locked step before the field is read, so a
        // later setter queues a fresh pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        XUserPreference userPreference = mUserPreference;

        // A null preference is passed through unchanged; what the avatar shows then depends on
        // setUserAvatar.
        if ((dirtyFlags & 0x3L) != 0) {
            AvatarBindingAdapter.setUserAvatar(this.avatarView, userPreference);
        }
    }
    public static MeEditProfileBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker is accepted; anything else, including no
        // tag, throws RuntimeException.
        if (!"layout/me_edit_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MeEditProfileBinding(bindingComponent, view);
    }
}
