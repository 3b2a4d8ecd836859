/*
 * Shows a bottom sheet listing the folders that the selected messages can be moved to, and moves
 * them when a folder is tapped. The static show method puts the message heads into the arguments
 * and sets the calling fragment as target. setupDialog reads them back, collects the eligible
 * folders and gives a row list to the binding adapter. A tap runs moveToFolder, which moves the
 * messages, reports the count to the target fragment and dismisses the sheet. Swiping the sheet
 * hidden also dismisses it, and onDestroyView releases the adapter.
 */
package com.ralleria.ui.fragment.bottomSheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.mail.MailStore;
import com.ralleria.mail.utils.MailActionUtils;
import com.ralleria.ui.binding.BindingAdapter;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.utils.UnbindableList;
import com.weldera.rush.core.FolderType;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailFolder;
import com.weldera.rush.core.XMailMessageHead;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;

public class MailMoveToFolderDialogFragment extends BottomSheetFragmentNode {

    @Inject
    IMailManager mailManager;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Inject
    MailStore mailStore;

    protected BindingAdapter adapter;
    private ObservableList<BindingDelegate> folderItems;

    /**
     * Message heads read from the arguments in setupDialog; moveToFolder moves all of them and
     * reports their count.
     */
    private ArrayList<XMailMessageHead> selectedMails;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mail_move_folder_dialog;
    }

    @Override
    public void inject(NodeGraph fragmentGraph) {
        fragmentGraph.injectMailMoveToFolderDialogFragment(this);
    }

    @Override
    protected boolean usesDataBinding() {
        return false;
    }

    public static void show(
            Fragment parentFragment,
            ArrayList<XMailMessageHead> selectedMails
    ) {
        BottomSheetDialogFragment instance = new MailMoveToFolderDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_SELECTED_MAILS", selectedMails);
        instance.setArguments(bundle);
        instance.setTargetFragment(parentFragment, 1000);
        instance.show(parentFragment.getChildFragmentManager(), instance.getTag());
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Without arguments there is nothing to move, so the sheet closes at once; the state-loss
        // variant does not fail if state was already saved.
        if (getArguments().isEmpty()) {
            dismissAllowingStateLoss();
            return;
        }

        selectedMails = (ArrayList<XMailMessageHead>) getArguments().getSerializable("EXTRA_SELECTED_MAILS");
        if (selectedMails == null || selectedMails.size() == 0) {
            dismissAllowingStateLoss();
            return;
        }

        // Folders are looked up only for the email of the first selected message; Observable.from
        // emits synchronously here, so list is complete before the adapter is built.
        final ArrayList<XMailFolder> list = new ArrayList<>();

        // Only non-system folders and the inbox are offered as targets
        Observable.from(mailManager.getFoldersByEmail(selectedMails.get(0).getEmail()))
                .filter(folder -> folder.getType() != FolderType.FOLDER_TYPE_SYSTEM ||
                        TextUtils.equals("INBOX", folder.getFolderId()))
                .subscribe(folder -> list.add(folder));


        // Row list backed by the filtered folders: size follows list, and each get builds a new
        // delegate that carries the folder and a click listener on item_container.
        folderItems = new UnbindableList<BindingDelegate>() {

            @Override
            public BindingDelegate get(int index) {
                final XMailFolder folder = list.get(index);
                return new BindingDelegate(R.layout.card_mail_move_to_folder)
                        .putValue(57, folder)
                        .putClickListener(R.id.item_container, v -> onFolderClicked(folder, v));
            }

            @Override
            public int size() {
                return list.size();
            }

            @Override
            public void unbind() {
                // do nothing
            }

            void onFolderClicked(XMailFolder folder, View view) {
                moveToFolder(folder);
            }
        };
        adapter = new BindingAdapter(folderItems);
        recyclerView.setAdapter(adapter);

        // The root view's parent is the sheet container; setting the callback on its
        // BottomSheetBehavior makes a swipe to hidden dismiss the fragment.
        View parent = (View) rootView.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }

        expandDialog(dialog);
    }

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };

    private void moveToFolder(XMailFolder folder) {
        if (selectedMails.size() == 0) {
            return;
        }

        final String toFolderId = folder.getFolderId();
        MailActionUtils.moveToFolder(mailManager, selectedMails, toFolderId);

        // The count is the size of the selection that was just moved, sent as
        // EXTRA_DELETED_ITEMS_COUNT; for example, 3 selected mails report 3.
        int deleteCount = selectedMails.size();

        Intent intent = new Intent();
        intent.putExtra("EXTRA_DELETED_ITEMS_COUNT", deleteCount);
        // getTargetFragment is the parent set in show; its onActivityResult is called directly
        // with request code 1000 and RESULT_OK before the sheet is dismissed.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // adapter is still null when setupDialog returned early, so it is only released when it
        // was created.
        if (adapter != null) {
            adapter.unregisterCallback();
            adapter.unbindAll();
        }
    }

}
