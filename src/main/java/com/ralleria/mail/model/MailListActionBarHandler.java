/*
 * Drives the edit-mode action bar of a mail list. Each getter returns a click listener that
 * applies a bulk action to the mails in the shared MailSelectionState through MailActionUtils or
 * IMailManager, then shows a snackbar built from a count prefix and a result string. When nothing
 * is selected, the first button acts on the whole list instead, read through the MailListGetter.
 * That getter must be set with setListGetter before the empty-trash and select-all paths run. The
 * first button's text and icon are derived from the same selection state, so they name the action
 * the next click will perform.
 */
package com.ralleria.mail.model;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.mail.utils.MailActionUtils;
import com.ralleria.ui.fragment.bottomSheet.MailMoveToFolderDialogFragment;
import com.ralleria.ui.model.MailSelectionState;
import com.ralleria.utils.MailSnackbarUtil;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailMessageHead;

import java.util.ArrayList;
import java.util.List;

public class MailListActionBarHandler {

    /**
     * Used both to open the move dialog and as the source of resources and the snackbar's anchor
     * view.
     */
    private final Fragment fragment;
    private final MailSelectionState selectionState;
    private IMailManager mailManager;
    private MailListGetter listGetter;

    public MailListActionBarHandler(
        Fragment fragment,
        MailSelectionState selectionState,
        IMailManager mailManager) {

        this.fragment = fragment;
        this.selectionState = selectionState;
        this.mailManager = mailManager;
    }

    public View.OnClickListener getMarkAsReadOnClick() {
        return view -> onMarkReadClick(view);
    }

    /* default */ final void onMarkReadClick(View ele) {

        // With no selection the button means mark all read. Only the unread mails of the whole
        // list are collected, so the snackbar counts the mails actually changed: 2 unread out of
        // 10 shows "2 mails ...".
        if (selectionState.getSelectedMails().size() == 0) {
            // With no list source set, or no items yet, the click does nothing.
            if (listGetter == null || listGetter.getItems() == null) {
                return;
            }
            List<XMailMessageHead> mails = new ArrayList<>();
            for (int i = 0; i < listGetter.getItems().size(); i++) {
                XMailMessageHead mail = listGetter.getItems().get(i).getValue();
                if (!mail.getIsRead()) {
                    mails.add(mail);
                }
            }
            MailActionUtils.markAllAsRead(mailManager, mails, true);

            showSnackbar(buildCountText(ele, mails.size()) + ele.getResources()
                .getString(R.string.mail_marked_read), false);
            return;
        }

        // With a selection the button toggles. If any selected mail is unread, all become read;
        // otherwise all become unread. hasUnread is passed on as the target read state.
        boolean hasUnread = hasUnread(selectionState);

        MailActionUtils.markAllAsRead(mailManager, selectionState.getSelectedMails(), hasUnread);

        // The snackbar names the action just done, while the button label switches to the opposite
        // action for the next click. The clicked view is assumed to be a TextView.
        showSnackbar(buildCountText(ele, selectionState.getSelectedMails().size()) +
                           ele.getResources().getString(hasUnread ? R.string.mail_marked_read : R
            .string.mail_marked_unread), false);
        ((TextView) ele).setText(hasUnread ? R.string.mail_mark_unread : R.string.mail_mark_read);
    }

    /**
     * Three cases: an empty selection gives mark all read; a selection with no unread mail gives
     * mark unread; any other case, including a null state, gives mark read.
     */
    public int getFirstButtonText(MailSelectionState selectionState) {
        return selectionState != null && selectionState.getSelectedMails().size() == 0 ?
                R.string.mail_mark_all_read
            :  selectionState != null && !hasUnread(selectionState) ?
                R.string.mail_mark_unread : R.string.mail_mark_read;
    }

    /**
     * Follows the same three cases as getFirstButtonText. The empty-selection and has-unread cases
     * share the read icon.
     */
    public Drawable getFirstButtonDrawable(MailSelectionState selectionState) {
        return selectionState != null && selectionState.getSelectedMails().size() == 0 ?
            fragment.getResources().getDrawable(R.drawable.ic_maillist_editmode_tabbar_read)
            :  selectionState != null && !hasUnread(selectionState) ?
            fragment.getResources().getDrawable(R.drawable.ic_maillist_editmode_tabbar_unread)
            : fragment.getResources().getDrawable(R.drawable.ic_maillist_editmode_tabbar_read);
    }

    /**
     * Stops at the first unread mail. An empty selection returns false.
     */
    protected boolean hasUnread(MailSelectionState selectionState) {
        boolean hasUnread = false;
        for (XMailMessageHead mail : selectionState.getSelectedMails()) {
            if (!mail.getIsRead()) {
                hasUnread = true;
                break;
            }
        }
        return hasUnread;
    }

    public View.OnClickListener getMoveToFolderAction() {
        return view -> onMoveToFolderClick(view);
    }

    /* default */ final void onMoveToFolderClick(View ele) {
        // The dialog receives the current selection list as it is.
        MailMoveToFolderDialogFragment.show(fragment, selectionState.getSelectedMails());
    }

    public View.OnClickListener getDeleteAction() {
        return this::onDeleteClick;
    }

    /* default */ final void onDeleteClick(View view) {
        MailActionUtils.deleteOrTrashAll(mailManager, selectionState.getSelectedMails());

        showSnackbar(buildCountText(view, selectionState.getSelectedMails().size()) + view
            .getResources().getString(R.string.mail_deleted), false);
    }

    public View.OnClickListener getMarkAsSpamAction() {
        // This listener runs the same delete-or-trash path and message as the delete button.
        return view -> onDeleteFromSpamClick(view);
    }

    private void onDeleteFromSpamClick(View ele) {

        MailActionUtils.deleteOrTrashAll(mailManager, selectionState.getSelectedMails());

        showSnackbar(buildCountText(ele, selectionState.getSelectedMails().size()) + ele
            .getResources().getString(R.string.mail_deleted), false);
    }

    public View.OnClickListener getMarkAsNotSpamOnClick() {
        return view -> onUnspamClick(view);
    }

    private void onUnspamClick(View ele) {
        // Passes false as the spam flag, paired with the unspammed message.
        MailActionUtils.spamAll(
            mailManager, selectionState.getSelectedMails(), false);

        showSnackbar(buildCountText(ele, selectionState.getSelectedMails().size()) + ele
            .getResources().getString(R.string.mail_unspammed), false);
    }

    public View.OnClickListener getEmptyTrashOnClick() {
        return view -> onEmptyFolderClick(view);
    }

    private void onEmptyFolderClick(View ele) {
        // Empties the current folder of the current account. The snackbar count is the list size
        // at click time, so listGetter must already be set.
        mailManager
            .emptyFolder(mailManager.currentMailAccount(), mailManager.currentFolder().getFolderId
                ());

        showSnackbar(buildCountText(ele, listGetter.getItems().size()) + ele.getResources()
            .getString(R.string.mail_deleted), false);
    }

    public void selectAll() {
        // Selects every item the list source currently holds.
        selectionState.selectAll(listGetter.getItems());
    }

    public void clearSelection() {
        selectionState.clearSelection();
    }

    public void setListGetter(MailListGetter listGetter) {
        this.listGetter = listGetter;
    }

    /**
     * Supplies the observable list of mail heads that the whole-list actions read.
     */
    public interface MailListGetter {

        ObservableList<ObservableValue<XMailMessageHead>> getItems();
    }

    private void showSnackbar(String msg, boolean showUndoButton) {
        // Snackbars are anchored to the fragment's root view with a duration of 5000. Every caller
        // passes false, so no undo button is shown.
        MailSnackbarUtil.showSnackbar(fragment.getView(), msg, showUndoButton, 5000);
    }

    private String buildCountText(View ele, int count) {
        // Builds the count prefix with a trailing space, singular only for exactly one: 1 gives "1
        // mail ", 3 gives "3 mails ", and 0 takes the plural form.
        return count == 1 ? ("1 " + ele.getResources().getString(R.string.mail_mail_lower_case) + " ")
            : count + " " + ele.getResources().getString(R.string.mail_mails_lower_case) + " ";
    }
}
