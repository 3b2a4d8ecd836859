/*
 * Shows a bottom sheet of actions for one mail: star or unstar, mark read or unread, move, spam or
 * unspam, delete, and report. showForMail puts the mail head and its address into the arguments
 * and shows the sheet in the calling fragment's child manager. setupDialog reads them back, binds
 * the head to the layout, labels the toggles from the mail's current flags, and routes each
 * container's clicks to one operation. Each operation acts through the injected mail manager or
 * report API and then dismisses the sheet, except that a report made without network only shows a
 * toast.
 */
package com.ralleria.ui.fragment.bottomSheet;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.api.report.IReportApi;
import com.ralleria.databinding.FragmentMailMoreDialogBinding;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.log.flurry.FlurryLogger;
import com.ralleria.mail.utils.MailActionUtils;
import com.ralleria.utils.NetworkUtil;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailMessageHead;

import java.util.ArrayList;

import rx.functions.Action1;

public class MailMoreDialogFragment extends BottomSheetFragmentNode {

    //region FIELDS
    private FragmentMailMoreDialogBinding binding2;
    /**
     * Read from the arguments in setupDialog; every operation acts on it, so they all rely on
     * setupDialog having run.
     */
    private XMailMessageHead mailHead;
    private String email;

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
    //endregion

    //region DAGGER
    IMailManager mailManager;
    IReportApi reportApi;
    //endregion

    //region SHOW DIALOG
    public static void showForMail(Fragment fragment, XMailMessageHead mail) {
        // A null mail shows nothing. The sheet lives in the child fragment manager, which is how
        // moveToFolder can later reach the caller through getParentFragment.
        if (mail != null) {
            BottomSheetDialogFragment dialogFragment = new MailMoreDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("mail", mail);
            arguments.putString("email", mail.getEmail());
            dialogFragment.setArguments(arguments);
            dialogFragment.show(fragment.getChildFragmentManager(), dialogFragment.getTag());
        }
    }
    //endregion

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // An empty argument bundle means there is no mail, so the sheet closes before any binding
        // or field is set.
        if (getArguments().isEmpty()) {
            dismissAllowingStateLoss();
            return;
        }

        this.binding2 = (FragmentMailMoreDialogBinding) binding;

        mailHead = (XMailMessageHead) getArguments().getSerializable("mail");
        email = getArguments().getString("email");

        binding.setVariable(54, mailHead);

        RxView.clicks(binding2.starContainer).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onStarClicked(aVoid);
            }
        });

        RxView.clicks(binding2.markReadContainer).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onReadClicked(aVoid);
            }
        });

        RxView.clicks(binding2.moveContainer).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onMoveClicked(aVoid);
            }
        });

        RxView.clicks(binding2.spamContainer).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onSpamClicked(aVoid);
            }
        });

        RxView.clicks(binding2.deleteContainer).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onDeleteClicked(aVoid);
            }
        });

        RxView.clicks(binding2.reportContainer).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onReportClicked(aVoid);
            }
        });

        // Each label offers the opposite of the current state: a flagged mail offers "remove
        // star", and an unread mail offers "mark read".
        binding2.starText.setText(mailHead.getIsFlag() ? R.string.mail_remove_star : R.string.mail_add_star);
        binding2.markReadText.setText(mailHead.getIsRead() ? R.string.mail_mark_unread : R.string.mail_mark_read);

        // Attaches the callback to the sheet's behavior, found on the layout params of the root
        // view's parent, so that swiping the sheet hidden dismisses the fragment.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View)rootView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }

        expandDialog(dialog);
    }

    // region ON CLICKED
    final void onStarClicked(Void aVoid) {
        releaseResources();
    }

    final void onReadClicked(Void aVoid) {
        toggleRead();
    }

    final void onMoveClicked(Void aVoid) {
        moveToFolder();
    }

    final void onSpamClicked(Void aVoid) {
        toggleSpam();
    }

    final void onDeleteClicked(Void aVoid) {
        deleteMail();
    }

    private void onReportClicked(Void aVoid) {
        reportMail();
    }
    // endregion

    //region MORE OPERATIONS
    private void releaseResources() {
        // Inverts the flag, so a starred mail is unstarred and an unstarred one is starred; the
        // same event name is logged in both cases.
        MailActionUtils.star(mailManager, mailHead, !mailHead.getIsFlag());
        dismissAllowingStateLoss();

        FlurryLogger.logEvent("mail_detail_addstar");
    }

    private void toggleRead() {
        MailActionUtils.markAsRead(mailManager, mailHead, !mailHead.getIsRead());
        dismissAllowingStateLoss();
    }

    /**
     * Dismisses first, then wraps the single mail in a list for the folder picker, which is shown
     * on the parent fragment because this sheet is its child.
     */
    private void moveToFolder() {
        dismissAllowingStateLoss();
        ArrayList<XMailMessageHead> mails = new ArrayList<>();
        mails.add(mailHead);
        MailMoveToFolderDialogFragment.show(getParentFragment(), mails);
    }

    private void toggleSpam() {
        // A mail whose folder id equals SPAM is un-spammed; any other folder id, including null,
        // marks the mail as spam.
        if (!TextUtils.equals(mailHead.mFolderId, "SPAM")) {
            // mark as spam
            MailActionUtils.spam(mailManager, mailHead, true);
        } else {
            // remove as spam
            MailActionUtils.spam(mailManager, mailHead, false);
        }
        dismissAllowingStateLoss();
    }

    private void deleteMail() {
        MailActionUtils.deleteOrTrash(mailManager, mailHead);
        dismissAllowingStateLoss();

        FlurryLogger.logEvent("mail_detail_delete");
    }

    private void reportMail() {
        // Without network the sheet stays open and shows a toast. With network, the report uses
        // the head's message id and address rather than the stored email argument.
        if (!NetworkUtil.isNetworkAvailable()) {
            Toast.makeText(this.getContext(), R.string.error_network_not_available, Toast.LENGTH_SHORT).show();
        } else {
            reportApi.reportMailDisplay(mailHead.getMsgId(), mailHead.getEmail());
            dismissAllowingStateLoss();
        }
    }

    //endregion

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectMailMoreDialogFragment(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mail_more_dialog;
    }

    @Override
    protected boolean usesDataBinding() {
        return true;
    }

}
