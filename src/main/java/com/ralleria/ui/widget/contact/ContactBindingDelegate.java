/*
 * A sticky-header binding delegate that also carries a sort key; LetterIndexBindingAdapter uses
 * the key's first character as the item's index letter.
 */
package com.ralleria.ui.widget.contact;

import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingDelegate;

public class ContactBindingDelegate extends StickyHeaderBindingDelegate {
    public final String sortKey;

    public ContactBindingDelegate(int type, StickyHeaderBindingDelegate.HeaderItemBindingDelegate headerDelegate, String sortKey) {
        super(type, headerDelegate);
        this.sortKey = sortKey;
    }
}
