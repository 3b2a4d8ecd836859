/*
 * Animates a send-progress bar from the mail send store's state stream. While the view is attached
 * and enabled, each new state is mapped to a target percentage and posted to a Handler. The
 * Handler steps the bar one unit at a time, and the delay between steps grows as the bar nears its
 * target. Reaching 100, or any target outside 1..100, resets and hides the bar and asks the mail
 * manager to reload failed mails. Disabling the view drops pending steps and hides it, and
 * detaching also ends the subscription.
 */
package com.ralleria.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ralleria.application.UserContext;
import com.ralleria.injections.user.view.InjectableNode;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.mail.MailSendStore;
import com.weldera.rush.core.IMailManager;

import javax.inject.Inject;

import rx.Subscription;

public class MailSendProgressBar extends ProgressBar implements InjectableNode {

    @Inject MailSendStore sendStore;
    @Inject IMailManager mailManager;

    private Subscription subscription;
    /**
     * Created in onAttachedToWindow, so it is null before the first attach; hence the null checks
     * elsewhere.
     */
    Handler handler;

    public MailSendProgressBar(Context context) {
        super(context);
        injectDependencies();
    }

    public MailSendProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectDependencies();
    }

    public MailSendProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        injectDependencies();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MailSendProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        injectDependencies();
    }

    private void injectDependencies() {
        inject(UserContext.getNodeGraph(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each message carries a target progress; values outside 1..100 end the animation.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what > 100 || msg.what <= 0) {
                    setProgress(0);
                    setVisibility(GONE);
                    retryFailedMails();
                } else {
                    setVisibility(VISIBLE);

                    int softSendProgress = msg.what;
                    // Example: progress 20 and target 30 leave 10, which gives a 50 ms delay.
                    // advanceProgress then moves to 21 and re-sends 30, and this repeats until the
                    // gap closes. A target at or below the current progress is set at once, so the
                    // bar can move backwards.
                    int leftProgress = softSendProgress - getProgress();
                    if (leftProgress > 0) {
                        int diff = calculateDelay(softSendProgress, leftProgress);
                        handler.postDelayed(() -> advanceProgress(softSendProgress), diff);
                    } else {
                        setProgress(softSendProgress);
                    }
                }
            }

            void advanceProgress(int softSendProgress) {
                incrementProgressBy(1);
                // Once progress reaches 100, sending 101 routes the next message into the ending
                // branch.
                handler.sendEmptyMessage(getProgress() == 100 ? 101 : softSendProgress);
            }
        };

        // skip(1) ignores the first value the observable emits, and the filter drops states while
        // the view is disabled.
        subscription = sendStore.getSendState()
            .observe()
            .skip(1)
            .filter(this::isViewEnabled)
            .subscribe(this::handleSendState);
    }

    final Boolean isViewEnabled(Integer state) {
        return isEnabled();
    }

    // Maps the store's send state to a target progress for the handler.
    private void handleSendState(Integer state) {
        switch (state) {
            case 2:
                // Clearing pending messages first stops the stepping chain for an older target
                // before the new one starts. States other than 0, 1 and 2 are ignored.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(100);
                break;
            case 0:
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(30);
                break;
            case 1:
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(0);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    // Step delay in ms: the smaller the remaining gap, the slower the progress advances.
    static int calculateDelay(int softSendProgress, int leftProgress) {
        // Gaps over 20 step every 10 ms, 11-20 every 20 ms, 6-10 every 50 ms, 3-5 every 100 ms,
        // and 2 or less every 200 ms.
        int diff = 10;
        if (softSendProgress <= 100) {
            if (leftProgress <= 20 && leftProgress > 10) {
                diff = 20;
            } else if (leftProgress <= 10 && leftProgress > 5) {
                diff = 50;
            } else if (leftProgress <= 5 && leftProgress > 2) {
                diff = 100;
            } else if (leftProgress <= 2) {
                diff = 200;
            }
        } else {
            diff = 20;
        }
        return diff;
    }

    final void retryFailedMails() {
        // Failed mails are reloaded only when the context is an Activity that is not finishing.
        if (getContext() != null) {
            if (getContext() instanceof Activity) {
                if (!(((Activity) getContext()).isFinishing())) {
                    mailManager.loadMailFailBundle();
                    mailManager.loadAllMailFailBundle();
                }
            }
        }
    }

    @Override public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Re-enabling does not show the bar again; the next accepted state does.
        if (!enabled) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            setProgress(0);
            setVisibility(GONE);
        }
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectMailSendProgressBar(this);
    }
}
