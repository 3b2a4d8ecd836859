/*
 * Presents a bottom sheet asking whether to save or discard a mail being composed before leaving.
 * showExitDialog stores whether the mail came from a draft, and setupDialog uses that flag to pick
 * the wording of the delete option. Clicks on the save and delete containers are forwarded to the
 * host activity through ExitComposingMailCallback when the activity implements it, and the sheet
 * is dismissed either way. Dragging the sheet until it is fully hidden also dismisses it, through
 * the bottom-sheet callback.
 */
package com.ralleria.ui.fragment.bottomSheet;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.databinding.FragmentMailExitComposingDialogBinding;

import rx.functions.Action1;

/**
 * Exit composing dialog for mail
 */
public class MailExitComposingDialogFragment extends BottomSheetFragmentNode {

    //region ExitComposingMailCallback
    public interface ExitComposingMailCallback {
        void onSaveAndExit();
        void onDiscardAndExit();
    }
    //endregion

    //region FIELDS
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        // Only the hidden state is handled: when the user swipes the sheet away, dismiss also ends
        // the dialog fragment.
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
    //endregion

    //region SHOW DIALOG
    public static void showExitDialog(FragmentManager fragmentManager, boolean isFromDraft) {
        // If the manager is null, nothing is shown.
        if (fragmentManager != null) {
            BottomSheetDialogFragment dialogFragment = new MailExitComposingDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean("EXTRA_IS_FROM_DRAFT", isFromDraft);
            dialogFragment.setArguments(arguments);
            dialogFragment.show(fragmentManager, dialogFragment.getTag());
        }
    }
    //endregion

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mail_exit_composing_dialog;
    }

    @Override
    protected boolean usesDataBinding() {
        return true;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        final FragmentMailExitComposingDialogBinding binding = (FragmentMailExitComposingDialogBinding) this.binding;
        // If the flag is missing it falls back to false, which gives the delete-draft wording.
        final boolean isFromDraft = getArguments().getBoolean("EXTRA_IS_FROM_DRAFT", false);

        binding.saveText.setText(R.string.mail_save_draft);
        // The label reads "delete changes" for a mail opened from a draft and "delete draft"
        // otherwise.
        binding.deleteText.setText(isFromDraft ? R.string.mail_delete_changes : R.string.mail_delete_draft);

        RxView.clicks(binding.saveDraftContainer).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onSaveClicked(aVoid);
            }
        });
        RxView.clicks(binding.deleteContainer).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onDiscardClicked(aVoid);
            }
        });

        // The layout params of the root view's parent hold the BottomSheetBehavior; the cast
        // assumes that parent sits in a CoordinatorLayout.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View)rootView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }

    }

    final void onSaveClicked(Void aVoid) {
        releaseResources();
    }

    private void onDiscardClicked(Void aVoid) {
        exitWithDiscard();
    }

    /**
     * Notifies the activity only when it implements the callback; the sheet is dismissed even when
     * no activity receives the choice.
     */
    private void releaseResources() {
        if (getActivity() != null && getActivity() instanceof ExitComposingMailCallback) {
            ((ExitComposingMailCallback) getActivity()).onSaveAndExit();
        }
        dismissAllowingStateLoss();
    }

    private void exitWithDiscard() {
        if (getActivity() != null && getActivity() instanceof ExitComposingMailCallback) {
            ((ExitComposingMailCallback) getActivity()).onDiscardAndExit();
        }
        dismissAllowingStateLoss();
    }
}
