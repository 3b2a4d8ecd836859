/*
 * Tracks which mail items are selected in a list and drives a support action mode for editing
 * them. The first item selection starts the action mode, hides the bottom bar, and subscribes so
 * that each published selection state updates the data binding and the action mode's title and
 * menu. While the mode is active, a list callback drops selections of mails that have left the
 * list. Destroying the mode clears the selection, republishes it, restores the bottom bar and
 * unsubscribes. Selection changes made through the shared state only reach observers after
 * publishState is called.
 */
package com.ralleria.ui.misc;

import android.databinding.ViewDataBinding;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.mail.model.MailFolderBehaviors;
import com.ralleria.mail.model.MailListActionBarHandler;
import com.ralleria.ui.model.MailSelectionState;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailMessageHead;

import rx.Subscription;

public class MailListSelectionEventDispatcher {
    /**
     * One mutable selection object is shared by the dispatcher, the action bar handler and the
     * action mode; the store republishes this same instance rather than copies.
     */
    private final MailSelectionState selectionState = new MailSelectionState();
    private final StoreField<MailSelectionState> selectionStore = StoreField.of(selectionState);
    /**
     * Registered on the data list only while the action mode is active, so list edits prune the
     * selection only during editing.
     */
    private final ObservableList.Callback dataChangeCallback = new MailListDataChangeCallback();

    private final ViewDataBinding binding;
    private final Fragment fragment;

    private MailListActionBarHandler actionBarHandler;
    private MailActionMode actionMode;
    private ObservableList<ObservableValue<XMailMessageHead>> dataList;
    /**
     * Created each time an action mode starts and released in stopListening when that mode is
     * destroyed.
     */
    private Subscription selectionSubscription;

    public MailListSelectionEventDispatcher(Fragment fragment, ViewDataBinding binding, IMailManager mailManager) {
        this.fragment = fragment;
        this.binding = binding;
        // The handler mutates the shared selectionState directly, so callers must follow its
        // select-all or clear calls with publishState.
        this.actionBarHandler = new MailListActionBarHandler(fragment, selectionState, mailManager);
        // 6: binding variable id of the action bar handler
        binding.setVariable(6, actionBarHandler);
        binding.executePendingBindings();
    }

    /**
     * The null check makes repeated calls harmless, which lets selectItem call this on every tap.
     */
    public void startActionMode() {
        if (actionMode == null) {
            actionMode = new MailActionMode(selectionState);

            FragmentActivity activity = fragment.getActivity();
            // The mode object is created even when the host is not an AppCompatActivity, but its
            // menu callbacks only run once the support action mode has started.
            if (activity != null && activity instanceof AppCompatActivity) {
                ((AppCompatActivity)activity).startSupportActionMode(actionMode);
            }

            // Every published state is pushed to the binding for as long as the mode stays active.
            selectionSubscription = selectionStore.observable()
                    .subscribe(state -> updateBinding(state));
            if (dataList != null) {
                dataList.addCallback(dataChangeCallback);
            }
        }
    }

    private void updateBinding(MailSelectionState state) {
        // 74: binding variable id of the selection state
        binding.setVariable(74, selectionStore.getValue());
    }

    private void stopListening() {
        selectionSubscription.unsubscribe();
        if (dataList != null) {
            dataList.removeCallback(dataChangeCallback);
        }
    }

    public boolean isActionModeActive() {
        return actionMode != null;
    }

    /**
     * The first tap enters action mode before toggling; tapping the same mail twice selects and
     * then deselects it, and action mode stays on.
     */
    public void selectItem(ObservableValue<XMailMessageHead> observeMail) {
        startActionMode();
        selectionState.toggleSelection(observeMail);
        publishState();
    }

    /**
     * Re-setting the same instance is how in-place mutations of selectionState are announced to
     * the binding and the menu.
     */
    protected void publishState() {
        selectionStore.setValue(selectionState);
    }

    public ObservableValue<MailSelectionState> getSelectionState() {
        return selectionStore.observable();
    }

    public void setBehavior(MailFolderBehaviors.Behavior behavior) {
        selectionState.setBehavior(behavior);
    }

    public void setDataList(ObservableList<ObservableValue<XMailMessageHead>> dataList) {
        // With the mode active, the callback is detached from the outgoing list so that list's
        // changes no longer prune the selection.
        if (actionMode != null && this.dataList != null) {
            this.dataList.removeCallback(dataChangeCallback);
        }
        this.dataList = dataList;
        // The handler reads the list through a supplier bound to this parameter, so a later call
        // replaces what select-all works on.
        actionBarHandler.setListGetter(() -> dataList);
    }

    /**
     * Owns the action mode's menu and title, and keeps them in step with published selection
     * states until the mode is destroyed.
     */
    class MailActionMode implements ActionMode.Callback {
        private final Subscription stateSubscription;
        private MenuItem selectAllItem;
        private MenuItem selectNoneItem;
        private MenuItem finishItem;
        private ActionMode actionMode;

        public MailActionMode(MailSelectionState selectionState) {
            // The first emission is dropped, and later states refresh the title and the menu
            // items, which are only assigned once onCreateActionMode has run.
            stateSubscription = selectionStore.observable()
                    .observe()
                    .skip(1)
                    .subscribe(state -> updateMenu(selectionState, state));
        }

        /**
         * For an empty list, only Finish shows. Otherwise, with 3 mails and 2 selected, the title
         * uses the count 2 and Select all shows; with all 3 selected, Select none shows instead.
         */
        private void updateMenu(MailSelectionState selectionState, MailSelectionState state) {
            if (dataList.size() == 0) {
                setTitleRes( R.string.general_edit);

                selectAllItem.setVisible(false);
                selectNoneItem.setVisible(false);
                finishItem.setVisible(true);
            } else {
                if (selectionState.getSelectedMails().size() > 0) {
                    setTitle(fragment.getContext().getResources().
                            getString(R.string.mail_editmode_x_selected, selectionState.getSelectedMails().size()));
                } else {
                    setTitleRes(R.string.general_edit);
                }

                if (selectionState.getSelectedMails().size() != dataList.size()) {
                    selectAllItem.setVisible(true);
                    selectNoneItem.setVisible(false);
                    finishItem.setVisible(false);
                } else {
                    selectAllItem.setVisible(false);
                    selectNoneItem.setVisible(true);
                    finishItem.setVisible(false);
                }
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Keeping the mode lets setTitle and setTitleRes work, and lets finishMode end the
            // mode from a menu click.
            actionMode = mode;
            setTitleRes(R.string.general_edit);
            setBottomBarVisibility(View.GONE);

            // Select mode is switched on before the menu exists, so the first published state
            // already carries it.
            selectionState.setSelectMode(true);
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_mail_list_edit, menu);
            selectAllItem = menu.findItem(R.id.action_select_all);
            selectNoneItem = menu.findItem(R.id.action_select_none);
            finishItem =  menu.findItem(R.id.action_finish);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false tells the framework the menu was not changed here; visibility is
            // driven by updateMenu instead.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            boolean handled = true;
            switch (menuItem.getItemId()) {
                case R.id.action_select_all:
                    actionBarHandler.selectAll();
                    publishState();
                    break;
                case R.id.action_select_none:
                    actionBarHandler.clearSelection();
                    publishState();
                    break;
                case R.id.action_finish:
                    finishMode();
                    break;
                default:
                    handled = false;
                    break;
            }
            return handled;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Unsubscribing first keeps the publishState below from calling updateMenu on a mode
            // that is being torn down.
            stateSubscription.unsubscribe();
            selectionState.clearSelection();
            // Clearing the dispatcher's reference lets the next startActionMode build a fresh mode
            // and subscription.
            MailListSelectionEventDispatcher.this.actionMode = null;
            setBottomBarVisibility(View.VISIBLE);
            selectionState.setSelectMode(false);
            // Observers see the cleared selection with select mode off in a single publish, before
            // the listeners are removed.
            publishState();

            stopListening();

            this.actionMode = null;
        }

        public void setTitleRes(int titleRes) {
            if (actionMode != null) {
                actionMode.setTitle(titleRes);
            }
        }

        public void setTitle(String title) {
            if (actionMode != null) {
                actionMode.setTitle(title);
            }
        }

        /**
         * Only activities implementing BottomBarVisibilityListener are told; the bar is hidden for
         * the whole edit session and shown again on destroy.
         */
        protected void setBottomBarVisibility(int visibility) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null && activity instanceof BottomBarVisibilityListener) {
                ((BottomBarVisibilityListener)activity).onVisibilityChanged(visibility);
            }
        }

        private void finishMode() {
            if (actionMode != null) {
                actionMode.finish();
            }
        }
    }

    /**
     * Inserts and moves cannot remove a selected mail, so only set, removal and change events
     * prune the selection.
     */
    private class MailListDataChangeCallback implements ObservableList.Callback {
        @Override
        public void onSet() {
            refreshSelection();
        }

        @Override
        public void onInserted(int position, int count) {
        }

        @Override
        public void onRemoved(int position, int count) {
            refreshSelection();
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
        }

        @Override
        public void onChanged(int position, int count) {
            refreshSelection();
        }

        private void refreshSelection() {
            // Keeps only the selections still present in the current list, then republishes so the
            // title count and menu match.
            selectionState.retainAvailable(dataList);
            publishState();
        }
    }
}
