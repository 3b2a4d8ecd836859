/*
 * Shows a bottom sheet that offers to resend or delete a chat message that failed to send.
 * showForMessage packs the message into the arguments. setupDialog reads it back, dismisses at
 * once if it is absent, and wires click streams on the two bound views to resendMessage and
 * deleteMessage. Both actions use the injected chat manager and then dismiss the sheet; resending
 * first removes the old message from the local chat store.
 */
package com.ralleria.ui.fragment.bottomSheet;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.api.chat.LocalChatApi;
import com.ralleria.injections.user.view.NodeGraph;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.XRushMessage;

import rx.functions.Action1;

/**
 * Bottom sheet that lets the user resend or delete a chat message that failed to send. The message
 * comes in as a serializable argument under "ralleria.intent.extra.EXTRA_MESSAGE".
 */
public class FailedMessageOpDialogFragment extends BottomSheetFragmentNode {

    @Bind(R.id.resend_view) View resendView;
    @Bind(R.id.delete_view) View deleteView;

    IChatManager chatManager;
    LocalChatApi localChatApi;

    /**
     * The simple class name is the tag passed to show, so the sheet can be found in the manager by
     * that tag.
     */
    public static void showForMessage(FragmentManager fm, XRushMessage message) {
        FailedMessageOpDialogFragment fragment = new FailedMessageOpDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("ralleria.intent.extra.EXTRA_MESSAGE", message);
        fragment.setArguments(arguments);
        fragment.show(fm, FailedMessageOpDialogFragment.class.getSimpleName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_failed_msg_op_dialog;
    }

    @Override
    protected boolean usesDataBinding() {
        return false;
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectFailedMessageOpDialogFragment(this);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // With no arguments or no message there is nothing to act on, so the sheet closes; the
        // state-loss variant does not throw if state is already saved.
        if (getArguments() == null) {
            dismissAllowingStateLoss();
            return;
        }

        final XRushMessage message = (XRushMessage) getArguments()
                .getSerializable("ralleria.intent.extra.EXTRA_MESSAGE");

        if (message == null) {
            dismissAllowingStateLoss();
            return;
        }

        RxView.clicks(resendView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                resendMessage(message, aVoid);
            }
        });

        RxView.clicks(deleteView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                deleteMessage(message, aVoid);
            }
        });

    }

    /**
     * Removes the failed copy from the local store by chat id and message id, asks the chat
     * manager for an updated message built from it, sends that, and then closes the sheet.
     */
    final void resendMessage(XRushMessage message, Void v) {
        localChatApi.deleteMessage(message.mChatId, message.mMsgId);
        XRushMessage newMsg = chatManager.updateMessage(message);
        chatManager.sendMessage(newMsg);
        dismissAllowingStateLoss();
    }

    private void deleteMessage(XRushMessage message, Void aVoid) {
        chatManager.deleteSendFailedMessage(message);
        dismissAllowingStateLoss();
    }
}
