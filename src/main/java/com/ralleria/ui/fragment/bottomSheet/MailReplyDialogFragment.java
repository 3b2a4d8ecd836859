/*
 * Shows a bottom sheet offering reply, reply all and forward for one mail header passed in as a
 * serialized argument. setupDialog reads the header, hides reply all when there is no other
 * recipient, wires the three buttons and makes a swipe to hidden dismiss the fragment. Reply and
 * reply all open the compose screen at once. Forward first queries any keyed attachments through
 * the injected send store and mail manager, then either forwards or asks the user what to do.
 * mailManager and mailSendStore must be injected before forward is tapped.
 */
package com.ralleria.ui.fragment.bottomSheet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.log.flurry.FlurryLogger;
import com.ralleria.mail.MailSendStore;
import com.ralleria.mail.utils.MailAccountUtils;
import com.ralleria.ui.activity.MailComposeActivity;
import com.ralleria.ui.widget.RushAlertDialog;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XQueryMailAttachResult;
import com.weldera.rush.core.XRushFileInfo;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Dialog to list available user actions for mail: reply, reply all or forward.
 */
public class MailReplyDialogFragment extends BottomSheetFragmentNode {

    @Bind(R.id.reply_container) View replyView;
    @Bind(R.id.reply_all_container) View replyAllView;
    @Bind(R.id.forward_container) View forwardView;

    IMailManager mailManager;
    MailSendStore mailSendStore;
    private XMailMessageHead mailHead;
    private Subscription attachQuerySubscription;

    /**
     * Does nothing when mail is null or the host fragment is not resumed; the sheet is attached to
     * the host's child fragment manager.
     */
    public static void show(Fragment fragment, XMailMessageHead mail) {
        if (mail != null && fragment.isResumed()) {
            MailReplyDialogFragment instance = new MailReplyDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("mail", mail);
            instance.setArguments(bundle);
            instance.show(fragment.getChildFragmentManager(), instance.getTag());
        }
    }

    @Override
    protected boolean usesDataBinding() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mail_reply_dialog;
    }

    @Override
    public void inject(NodeGraph graph) {
        graph.injectMailReplyDialogFragment(this);
        super.inject(graph);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // An empty argument bundle means there is no mail to act on, so the sheet closes at once
        // and no clicks are wired.
        if (getArguments().isEmpty()) {
            dismissAllowingStateLoss();
        } else {
            mailHead = (XMailMessageHead) getArguments().getSerializable("mail");

            // hide reply all when there is no recipient other than the user's own account
            if (mailHead.getTo().size() + mailHead.getCc().size() <= 1
                    && (mailHead.getTo().size() == 0 || MailAccountUtils.isMeContact(mailHead.getTo().get(0)))
                    && (mailHead.getCc().size() == 0 || MailAccountUtils.isMeContact(mailHead.getCc().get(0)))) {
                // Example: to = [own account] and cc = [] pass all three checks and hide the
                // button; to = [someone else] fails the second check, and any two recipients fail
                // the first.
                replyAllView.setVisibility(View.GONE);
            }

            // Each click stream calls its handler on every tap; reply and reply all close the
            // sheet right after starting compose.
            RxView.clicks(replyView).subscribe(this::onReplyClicked);
            RxView.clicks(replyAllView).subscribe(this::onReplyAllClicked);
            RxView.clicks(forwardView).subscribe(this::onForwardClicked);

            // The sheet's behavior sits on the layout params of the view wrapping rootView, which
            // is cast to a CoordinatorLayout child; the callback makes a swipe to hidden also
            // dismiss the fragment.
            View contentView = (View) rootView.getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) contentView.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            if (behavior != null && behavior instanceof BottomSheetBehavior) {
                ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
            }
            expandDialog(dialog);
        }
    }

    final void onReplyClicked(Void aVoid) {
        openReply();
    }

    final void onReplyAllClicked(Void aVoid) {
        openReplyAll();
    }

    private void onForwardClicked(Void aVoid) {
        prepareForward();
    }

    private void openReply() {
        MailComposeActivity.openReply(getContext(), mailHead);
        dismissAllowingStateLoss();
        FlurryLogger.logEvent("mail_detail_reply");
    }

    private void openReplyAll() {
        MailComposeActivity.openReplyAll(getContext() ,mailHead);
        dismissAllowingStateLoss();
        FlurryLogger.logEvent("mail_detail_all_reply");
    }

    /**
     * Only attachments with a non-empty key are queried; with none, forward opens compose
     * directly. Example: three attachments, one with an empty key, give a two-key query.
     */
    private void prepareForward() {
        ArrayList<String> attachmentsKeys = new ArrayList<>();
        for (int i = 0; i < mailHead.getAttachs().size(); i++) {
            XRushFileInfo attachment = mailHead.getAttachs().get(i);
            if (!TextUtils.isEmpty(attachment.mKey))
                attachmentsKeys.add(attachment.mKey);
        }
        if (attachmentsKeys.size() == 0) {
            openForward();
        } else {
            String email = mailHead.getEmail();
            String msgId = mailHead.getMsgId();
            // The result subscription is created once and kept, so repeated forward taps issue the
            // query again without adding listeners; results move to the main thread because the
            // handler shows a dialog.
            if (attachQuerySubscription == null) {
                attachQuerySubscription = mailSendStore.queryAttachments(email, msgId, attachmentsKeys)
                        .observe()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onAttachQueried);
                addSubscription(attachQuerySubscription);
            }
            mailManager.queryMailAttachment(email, msgId, attachmentsKeys);

            FlurryLogger.logEvent("mail_detail_forward");
        }
    }

    /**
     * A null result is ignored. A failed or unfinished download asks the user either to wait,
     * which closes both dialogs without forwarding, or to forward anyway; only a successful,
     * finished query forwards directly.
     */
    private void onAttachQueried(XQueryMailAttachResult attachResult) {
        if (attachResult != null) {
            if (!attachResult.getIsSuccess() || !attachResult.getIsFinished()) {
                new RushAlertDialog.Builder(getActivity())
                        .setMessage(R.string.error_attachment_not_downloaded)
                        .setPositiveButton(R.string.mail_wait_downloading, this::onWaitDownloadingClicked)
                        .setNegativeButton(R.string.mail_forward_without_attachments, this::onForwardWithoutAttachmentsClicked)
                        .show();
            } else {
                openForward();
            }
        }
    }

    final void onWaitDownloadingClicked(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        dismissAllowingStateLoss();
    }

    private void onForwardWithoutAttachmentsClicked(DialogInterface dialogInterface, int i) {
        openForward();
    }

    private void openForward() {
        MailComposeActivity.openForward(getContext(), mailHead);
        dismissAllowingStateLoss();
    }

    /**
     * Dismisses the fragment once the sheet reaches STATE_HIDDEN; slide progress is not used.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN)
                dismiss();
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };
}
