/*
 * Tracks the selected mail heads, a select-mode flag and the current folder behavior. Two entries
 * count as the same mail when their message ids match through TextUtils.equals, regardless of
 * which wrapper object holds them. The wrappers themselves are stored, so getSelectedMails returns
 * their values as of the moment it is called. retainAvailable and selectAll reconcile the
 * selection against the displayed list.
 */
package com.ralleria.ui.model;

import android.text.TextUtils;

import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.mail.model.MailFolderBehaviors;
import com.weldera.rush.core.XMailMessageHead;

import java.util.ArrayList;

import rx.Observable;

public class MailSelectionState {

    private final ArrayList<ObservableValue<XMailMessageHead>> selectedItems = new ArrayList<>();
    private boolean selectMode = false;
    private MailFolderBehaviors.Behavior behavior;

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    /**
     * Removing inside the for-each is possible only because the method returns right after;
     * carrying on with the loop would throw ConcurrentModificationException.
     */
    public void toggleSelection(ObservableValue<XMailMessageHead> mail) {
        //Check if already exist
        for (ObservableValue<XMailMessageHead> item : selectedItems) {
            if (TextUtils.equals(item.getValue().getMsgId(), mail.getValue().getMsgId())) {
                selectedItems.remove(item);
                return;
            }
        }

        selectedItems.add(mail);
    }

    public ArrayList<XMailMessageHead> getSelectedMails() {
        ArrayList<XMailMessageHead> mails = new ArrayList<>();
        // Observable.from over a list emits synchronously here, so the list is complete before it
        // is returned.
        Observable.from(selectedItems).subscribe(mail -> {
            mails.add(mail.getValue());
        });

        return mails;
    }

    public boolean isSelected(XMailMessageHead e) {
        for (ObservableValue<XMailMessageHead> item : selectedItems) {
            if (TextUtils.equals(item.getValue().getMsgId(), e.getMsgId())) {
                return true;
            }
        }

        return false;
    }

    public void retainAvailable(ObservableList<ObservableValue<XMailMessageHead>> displays) {
        // i advances only when an item is kept, because removing at i shifts the next item into i.
        // For example, with [A,B,C] where B is no longer displayed: A is kept and i becomes 1, B
        // is removed, C moves to index 1 and is kept, and the loop stops at 2.
        for (int i = 0; i < selectedItems.size(); ) {
            boolean exist = false;

            ObservableValue<XMailMessageHead> item = selectedItems.get(i);
            for (int j = 0; j < displays.size(); j++) {
                ObservableValue<XMailMessageHead> available = displays.get(j);
                if (TextUtils.equals(item.getValue().getMsgId(), available.getValue().getMsgId())) {
                    exist = true;
                    break;
                }
            }

            if (exist) {
                i++;
            } else {
                selectedItems.remove(i);
            }
        }
    }

    public void clearSelection() {
        selectedItems.clear();
    }

    public MailFolderBehaviors.Behavior getCurrentBehavior() {
        return behavior;
    }

    public void setBehavior(MailFolderBehaviors.Behavior behavior) {
        this.behavior = behavior;
    }

    /**
     * Adds each displayed item not yet selected by message id. Selections that are not on screen
     * are kept, and each displayed item is checked against the whole selection.
     */
    public void selectAll(ObservableList<ObservableValue<XMailMessageHead>> displays) {
        for (int j = 0; j < displays.size(); j++) {
            ObservableValue<XMailMessageHead> available = displays.get(j);

            boolean exist = false;
            for (ObservableValue<XMailMessageHead> selected : selectedItems) {
                if (TextUtils.equals(selected.getValue().getMsgId(), available.getValue().getMsgId())) {
                    exist = true;
                    break;
                }
            }

            if (!exist) {
                selectedItems.add(available);
            }
        }
    }

}
