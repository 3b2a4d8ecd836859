/*
 * Adds letter-index support to the sticky-header adapter. The letters are the distinct first
 * characters of the contacts' sort keys, in list order, and a letter resolves to the position of
 * the first contact whose key starts with it. The letters are computed at construction and again
 * only on rebuild.
 */
package com.ralleria.ui.widget.contact;

import android.widget.SectionIndexer;

import com.ralleria.cache.list.ObservableList;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingAdapter;

import java.util.LinkedHashSet;
import java.util.Set;

public class LetterIndexBindingAdapter extends StickyHeaderBindingAdapter implements SectionIndexer {
    private String[] sectionLetters;

    public LetterIndexBindingAdapter(ObservableList<BindingDelegate> data, int headerType) {
        super(data, headerType);

        buildSections();
    }

    private void buildSections() {
        // A LinkedHashSet drops repeats but keeps first-seen order, so the keys Anna, Alex and Ben
        // give A and B; each sortKey must be non-empty.
        Set<String> sections = new LinkedHashSet<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ContactBindingDelegate) {
                sections.add(((ContactBindingDelegate)items.get(i)).sortKey.substring(0, 1));
            }
        }
        sectionLetters = sections.toArray(new String[sections.size()]);
    }

    public void rebuild() {
        buildSections();
    }

    @Override
    public Object[] getSections() {
        return sectionLetters;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        String letter = sectionLetters[sectionIndex];

        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i) instanceof ContactBindingDelegate) {
                if (((ContactBindingDelegate)getItem(i)).sortKey.startsWith(letter)) {
                    return i;
                }
            }
        }

        // A letter with no matching contact maps to position 0.
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
