/*
 * Tracks from layout-change events whether the soft keyboard is shown, and adjusts the compose
 * screen to match. Each event arrives at call, which measures the visible window frame and passes
 * the result to setKeyboardVisible; nothing happens unless the state changes. When the keyboard
 * shows, the attachments are hidden through a post, and the body is scrolled into view if it has
 * focus. When the keyboard hides, the attachments reappear if the send state is above zero, and
 * the body loses focus.
 */
package com.ralleria.ui.fragment;

import android.graphics.Rect;

import com.ralleria.utils.SystemUtil;

import rx.functions.Action1;

class MailComposeFragment$1 implements Action1 {
    /**
     * Starts as false, so a first event that finds the keyboard hidden does nothing.
     */
    private boolean keyboardVisible = false;
    final /* synthetic */ MailComposeFragment this$0;
    /**
     * One Rect is reused for every measurement, so no new Rect is allocated for each layout event.
     */
    private final Rect windowFrame = new Rect();

    MailComposeFragment$1(MailComposeFragment mailComposeFragment) {
        this.this$0 = mailComposeFragment;
    }

    /**
     * Example: root height 2000, status bar 60, navigation bar 120 and visible frame height 1100
     * give 2000−60−120−1100 = 720, which is above 100, so the keyboard counts as visible.
     */
    public void onLayoutChanged(Void x0) {
        this.this$0.view.getWindowVisibleDisplayFrame(this.windowFrame);
        // the keyboard is taken as shown when more than 100px of the root view are covered
        setKeyboardVisible(((this.this$0.view.getRootView().getHeight() - SystemUtil.statusBarHeight) - SystemUtil.navigationBarHeight) - (this.windowFrame.bottom - this.windowFrame.top) > 100);
    }

    public void setKeyboardVisible(boolean isVisible) {
        if (this.keyboardVisible != isVisible) {
            this.keyboardVisible = isVisible;
            if (this.keyboardVisible) {
                this.this$0.attachmentsContainer.post(MailComposeFragment$1$$Lambda$1.lambdaFactory$(this));
                float y = this.this$0.mailContent.getTouchY();
                // A touch y of exactly 0 is treated as no recorded touch, so no scroll is
                // scheduled.
                if (this.this$0.mailContent.isFocused() && y != 0.0f) {
                    this.this$0.scrollView.postDelayed(MailComposeFragment$1$$Lambda$2.lambdaFactory$(this, y), 100);
                    return;
                }
                return;
            }
            if (this.this$0.mailSendStore.getSendState().getValue() > 0) {
                // 0 is View.VISIBLE; hideAttachments uses 8, which is View.GONE.
                this.this$0.attachmentsContainer.setVisibility(0);
            }
            this.this$0.mailContent.clearFocus();
        }
    }

    final void hideAttachments() {
        this.this$0.attachmentsContainer.setVisibility(8);
    }

    void scrollToTouch(float y) {
        // Example: a header 300 px tall and a touch y of 250 scroll to 300+250−100 = 450, which
        // leaves the touch point 100 px below the top of the scroll view.
        this.this$0.scrollView.smoothScrollTo(0, (int) ((((float) this.this$0.headerContainer.getHeight()) + y) - 100.0f));
    }

    @Override
    public void call(Object obj) {
        onLayoutChanged((Void) obj);
    }
}
