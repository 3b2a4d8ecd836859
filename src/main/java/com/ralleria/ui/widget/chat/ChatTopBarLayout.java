/*
 * Shows up to two kinds of slide-in tip above a chat: a mail header and calendar-task updates. The
 * constructors inflate the tip layout, bind views through ButterKnife and inject mailStore and
 * preferenceStore from the node graph. Calendar tips switch between two views, so a new update can
 * slide in while the old one slides out. Two flags track which tip kinds are showing, and the
 * divider between them is visible only when both are set. Dismissing a tip hides it, clears its
 * flag and writes a record to the app preference.
 */
package com.ralleria.ui.widget.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.ralleria.application.UserContext;
import com.ralleria.calendar.CalendarHelper;
import com.ralleria.injections.user.view.InjectableNode;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.mail.MailStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.activity.MailShowPopupActivity;
import com.ralleria.ui.activity.calendar.CalendarPopupActivity;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushTask;
import com.weldera.rush.core.XRushTaskOpType;

import java.util.HashSet;
import java.util.Set;

public class ChatTopBarLayout extends LinearLayout implements InjectableNode {

    MailStore mailStore;
    PersonalPreferenceStore preferenceStore;

    @Bind(R.id.mail_header_tips) View mailHeaderTips;
    @Bind(R.id.calendar_tips_one) View calendarTipOne;
    @Bind(R.id.calendar_tips_two) View calendarTipTwo;
    @Bind(R.id.chat_top_tips_divider) View topDivider;

    @BindDimen(R.dimen.dp_60) int animateY;

    /**
     * These flags are set when a tip is requested and cleared when the user dismisses it. They do
     * not follow the views' own visibility, which the animations change later.
     */
    private boolean calendarTipShown = false;
    private boolean mailTipShown = false;

    public ChatTopBarLayout(Context context) {
        super(context);
        init();
    }

    public ChatTopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatTopBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChatTopBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.layout_chat_top_tips, this);
        // The layout must be inflated before binding, or the required-view lookups fail. Injection
        // runs last, so mailStore and preferenceStore are only null during inflate and bind.
        ButterKnife.bind(this);
        inject(UserContext.getNodeGraph(this));
    }

    public void setCalendarHeader(XRushMessage rushMessage) {
        // The first calendar update, or the first after a dismissal, always uses tip one. It waits
        // 200 ms before sliding in.
        if (!calendarTipShown) {
            bindCalendarTip(rushMessage, calendarTipOne);
            animateTipIn(calendarTipOne, animateY, 200);
        } else if (calendarTipOne.getVisibility() == VISIBLE) {
            bindCalendarTip(rushMessage, calendarTipTwo);
            animateTipIn(calendarTipTwo, animateY, 0);
            animateTipOut(calendarTipOne);
        } else {
            bindCalendarTip(rushMessage, calendarTipOne);
            animateTipIn(calendarTipOne, animateY, 0);
            animateTipOut(calendarTipTwo);
        }
        // The flag is set at request time, so a second call made during the first call's 200 ms
        // delay takes the swap branch.
        calendarTipShown = true;
    }

    public void showMailHeader(final XMailMessageHead mailMessageHead, final String chatId) {
        bindMailTip(mailMessageHead, mailHeaderTips, chatId);
        // The mail tip starts twice as far above its resting place as a calendar tip, for example
        // 120 dp instead of 60 dp. It starts after 300 ms.
        animateTipIn(mailHeaderTips, animateY * 2, 300);
        mailTipShown = true;
    }

    private void bindCalendarTip(XRushMessage rushMessage, View tipView) {
        ((TextView)tipView.findViewById(R.id.title_view))
            .setText(rushMessage.mRushTask.getTitle());

        ((TextView)tipView.findViewById(R.id.subtitle_view))
                .setText(CalendarHelper.getTaskDescription(rushMessage.mRushTask));

        SimpleDraweeView iconImageView = ((SimpleDraweeView)tipView.findViewById(R.id.icon_view));
        bindCalendarIcon(iconImageView, rushMessage.mRushTask);

        ImageView opImageView = ((ImageView)tipView.findViewById(R.id.icon_opt));
        bindCalendarOpIcon(opImageView, rushMessage.mRushTask);

        tipView.findViewById(R.id.cancel_view)
            .setOnClickListener(v -> onCalendarTipDismissed(tipView, rushMessage, v));

        tipView.setOnClickListener(v -> openCalendarPopup(rushMessage, v));
    }

    private void onCalendarTipDismissed(View tipView, XRushMessage rushMessage, View v) {
        tipView.setVisibility(GONE);
        // Stores the dismissed message's date under "latest_calendar_closed". A later dismissal
        // overwrites the earlier value.
        RalleRia.getRuntime().getInstrumentation()
                .getPreference()
                .putLong("latest_calendar_closed", rushMessage.getDate());
        // Clearing the flag makes the next setCalendarHeader call take the first-show path again.
        calendarTipShown = false;
        updateDividerVisibility();
    }

    /**
     * Opens the popup by task id only. The click view v is not used here.
     */
    final void openCalendarPopup(XRushMessage rushMessage, View v) {
        CalendarPopupActivity.start(getContext(), rushMessage.mRushTask.getTaskId());
    }

    private void bindMailTip(XMailMessageHead mailMessageHead, View mailTipView, String chatId) {
        ((TextView)mailTipView.findViewById(R.id.title_view))
            .setText(mailMessageHead.mSubject);

        ((TextView)mailTipView.findViewById(R.id.subtitle_view))
                .setText(mailMessageHead.mPreview);

        SimpleDraweeView iconView = (SimpleDraweeView)mailTipView.findViewById(R.id.icon_view);
        setIconResource(iconView, R.drawable.ic_mailtochat_mail);

        mailTipView.findViewById(R.id.cancel_view)
                .setOnClickListener(v -> onMailTipDismissed(mailTipView, chatId, v));
        mailTipView.setOnClickListener(v -> openMailPopup(mailMessageHead, v));
    }

    private void onMailTipDismissed(View tipView, String chatId, View v) {
        tipView.setVisibility(GONE);

        Preference preference = RalleRia.getRuntime().getInstrumentation().getPreference();
        Set<String> mailSet = preference.getStringSet("chat_ids_with_mail_header_closed", new HashSet<>());
        // Adds this chat id to the stored set of chats whose mail header was closed. Adding an id
        // that is already present leaves the set unchanged.
        mailSet.add(chatId);
        preference.putStringSet("chat_ids_with_mail_header_closed", mailSet);

        mailTipShown = false;
        updateDividerVisibility();
    }

    private void openMailPopup(XMailMessageHead mailMessageHead, View v) {
        // Asks mailStore for this mail's info and then launches the popup with the same message
        // head.
        mailStore.getMailInfo(mailMessageHead);
        MailShowPopupActivity.start(v.getContext(), mailMessageHead);
    }

    private void updateDividerVisibility() {
        // The divider is visible only when both kinds of tip are flagged as shown. Every
        // animate-in end and every dismissal re-checks it.
        if (calendarTipShown && mailTipShown) {
            topDivider.setVisibility(VISIBLE);
        } else {
            topDivider.setVisibility(GONE);
        }
    }

    /**
     * Slides the view from distanceY pixels above its place down to translationY 0 over 600 ms,
     * after delay ms.
     */
    private void animateTipIn(final View tipView, int distanceY, int delay) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                tipView,
                "translationY",
                -distanceY,
                0
        ).setDuration(600);
        objectAnimator.setStartDelay(delay);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view becomes VISIBLE only when the motion actually starts. During the start
                // delay it keeps its previous visibility.
                tipView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The divider is updated at the end of the slide, not when the tip is requested,
                // so it appears only after the tip has arrived.
                updateDividerVisibility();
            }
        });
        objectAnimator.start();
    }

    /**
     * Slides the view down by its own current height over 600 ms, then sets it GONE. If the view
     * has not been laid out, its height is 0 and it is hidden without moving.
     */
    private void animateTipOut(final View tipView) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                tipView,
                "translationY",
                0,
                tipView.getHeight()
        ).setDuration(600);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tipView.setVisibility(GONE);
            }
        });
        objectAnimator.start();
    }

    private void bindCalendarIcon(SimpleDraweeView iconImageView, XRushTask rushTask) {
        // The icon depends on the task. If the current user (found by rush id) performed the
        // operation, it shows the plain calendar icon. Otherwise a DELETE shows the cancel icon,
        // and any other operation shows the operating contact's avatar.
        if (CalendarHelper.isOperatedBy(rushTask, preferenceStore.getUserPreference().getValue().getRushId())) {
            setIconResource(iconImageView, R.drawable.ic_mailtochat_calendar);
        } else if (rushTask.mOpType == XRushTaskOpType.DELETE) {
            // The task is canceled
            setIconResource(iconImageView, R.drawable.ic_mailtochat_calendar_cancel);
        } else {
            // The avatar path turns on circular cropping. setIconResource clears it again, so a
            // reused view does not keep the round mask.
            iconImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            iconImageView.getHierarchy().setRoundingParams(roundingParams);

            final XRushContact contact = rushTask.getOpContact();
            ContactBindingAdapter.setContactAvatar(iconImageView, contact);
        }
    }

    private void setIconResource(SimpleDraweeView iconImageView, int drawableId) {
        // Removes any rounding and centres the drawable unscaled, undoing the avatar settings from
        // bindCalendarIcon.
        iconImageView.getHierarchy().setRoundingParams((RoundingParams) null);
        iconImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER);

        Uri imageUri = Uri.parse("res:///" + drawableId);
        iconImageView.setImageURI(imageUri);
    }

    /**
     * Shows the badge for the task's operation, or hides the view when there is none.
     */
    private void bindCalendarOpIcon(ImageView imageView, XRushTask rushTask) {
        // A value of 0 means no badge, and the view is hidden at the end. This is also the result
        // for any operation type not listed below.
        int iconRes = 0;
        switch (rushTask.mOpType) {
            case ACCEPT:
                iconRes = R.drawable.ic_chatview_calendar_snackbar_accept;
                break;

            case MODIFY:
                iconRes = R.drawable.ic_chatview_calendar_snackbar_edit;

                // For MODIFY, the edit badge becomes the remove badge if the current user is among
                // the removed participants.
                for (XRushContact rushContact : rushTask.getRemoveParticipant().getRushContacts()) {
                    if (rushContact.getContactId() == preferenceStore.getUserPreference().getValue().getRushId()) {
                        iconRes = R.drawable.ic_chatview_calendar_snackbar_remove;
                    }
                }

                // This loop runs after the removal check, so it wins over it: if the user was also
                // added, the badge is cleared to 0 and the view hidden.
                for (XRushContact rushContact : rushTask.getAddParticipants().getRushContacts()) {
                    if (rushContact.getContactId() == preferenceStore.getUserPreference().getValue().getRushId()) {
                        iconRes = 0;
                    }
                }

                break;

            case QUIT:
                iconRes = R.drawable.ic_chatview_calendar_snackbar_quit;
                break;

            default:
                break;
        }

        if (iconRes != 0) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(iconRes);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    @Override
    public void inject(NodeGraph graph) {
        // The graph sets mailStore and preferenceStore. bindCalendarIcon and bindCalendarOpIcon
        // read preferenceStore, so they rely on this having run during init.
        graph.injectChatTopBarLayout(this);
    }
}
