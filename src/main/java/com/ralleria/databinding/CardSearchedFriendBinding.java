/*
 * Binds a searched contact row. The avatar and the highlighted name and detail texts come from the
 * node's contact and the search keyword, and a click on the row calls the node's
 * navigateToProfile. Setters mark enabled 0x1, node 0x2 and keyword 0x4, and invalidateAll marks
 * 0x8. executeBindings runs each view update only when a bit it depends on is set. No observable
 * fields are watched, so onFieldChange always returns false.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.ralleria.ui.bindingadapter.node.ContactNode;
import com.weldera.rush.core.XRushContact;

public class CardSearchedFriendBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    
    // views
    public final RelativeLayout relativeLayout;
    public final SimpleDraweeView avatar;
    private final TextView nameText;
    private final TextView detailText;
    
    // variables
    private ContactNode contactNode;
    private Boolean enabled;
    private String keyword;
    // listeners
    private OnClickListenerImpl onClickListener;

    // bit mask of the variables changed since the last binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CardSearchedFriendBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 reserves no observable slots, so within this binding the views change only after a
        // setter call or invalidateAll.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.relativeLayout = (RelativeLayout) bindings[0];
        this.relativeLayout.setTag(null);
        this.avatar = (SimpleDraweeView) bindings[1];
        this.avatar.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.detailText = (TextView) bindings[3];
        this.detailText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // This overwrites pending bits. 0x8 is in every mask executeBindings() checks (0xb, 0xa, 0xe),
                // so nothing is skipped.
                mDirtyFlags = 0x8L;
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Ids 13, 11 and 39 are this layout's variables; any other id returns false.
            case 13 :
                setContactNode((ContactNode) variable);
                break;
            case 11 :
                setEnabled((Boolean) variable);
                break;
            case 39 :
                setKeyword((String) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setContactNode(ContactNode contactNode) {
        this.contactNode = contactNode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        XRushContact contactNodeContact = null;
        java.lang.Boolean enabled = this.enabled;
        OnClickListenerImpl contactNodeOnClick = null;
        ContactNode contactNode = this.contactNode;
        java.lang.String keyword = this.keyword;

        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xe covers every bit that the avatar (0xa) and text (0xe) updates test, so the
            // contact is already read whenever either update runs; a null node leaves it null.
            if ((dirtyFlags & 0xeL) != 0 && contactNode != null) {
                // read contactNode.getContact()
                contactNodeContact = contactNode.getContact();
            }
            if ((dirtyFlags & 0xbL) != 0 && contactNode != null) {
                // the listener is created once and pointed at the current node
                if (onClickListener == null) {
                    onClickListener = new OnClickListenerImpl();
                }
                contactNodeOnClick = onClickListener.setContactNode(contactNode);
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // enabled is passed as the row's clickable flag and unboxed, so it must be non-null
            // whenever bit 0x1, 0x2 or 0x8 is pending; a null node passes a null listener.
            ViewBindingAdapter.setClickListener(this.relativeLayout, contactNodeOnClick, enabled.booleanValue());
        }
        // Example: setKeyword("an") alone sets 0x4. Since 0x4 & 0xb and 0x4 & 0xa are both 0, the
        // listener and avatar stay as they are and only the two texts are rehighlighted.
        if ((dirtyFlags & 0xaL) != 0) {

            ContactBindingAdapter.setContactAvatar(this.avatar, contactNodeContact);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            ContactBindingAdapter.setContactNameHighlighted(this.nameText, contactNodeContact, keyword);
            ContactBindingAdapter.setContactSubtitleHighlighted(this.detailText, contactNodeContact, keyword);
        }
    }
    public static CardSearchedFriendBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view throws.
        if (!"layout/card_searched_friend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardSearchedFriendBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ContactNode contactNode;
        /**
         * Returning this only for a non-null node means that any listener the binding attaches has
         * a node to call in onClick.
         */
        public OnClickListenerImpl setContactNode(ContactNode contactNode) {
            this.contactNode = contactNode;
            return contactNode == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // The clicked view is handed to the node held at that moment.
            contactNode.navigateToProfile(view);
        }
    }
}
