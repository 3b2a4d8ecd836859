/*
 * Turns observable mail heads into sticky-header binding delegates for a recycler list and routes
 * each item's clicks, long presses, deletes and body loads. createBoundList and
 * createBoundListWithBodies hand the list to the selection dispatcher and wrap it in an adapter
 * that calls createDelegate per item. createDelegate picks a message or conversation delegate from
 * the mode and the head type. The delegate then gets bound values, callbacks and listeners, and
 * those listeners lead to openMail, deleteMail, toggleSelection or resendMail. The mode field,
 * folderId and the selection dispatcher are the state all of these read.
 */
package com.ralleria.ui.misc;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import com.ralleria.R;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.log.flurry.FlurryLogger;
import com.ralleria.mail.MailStore;
import com.ralleria.mail.model.MailBodyResponse;
import com.ralleria.mail.model.MailFolderBehaviors;
import com.ralleria.mail.service.SendingMailService;
import com.ralleria.mail.utils.MailActionUtils;
import com.ralleria.ui.activity.MailComposeActivity;
import com.ralleria.ui.activity.MailShowSwipeActivity;
import com.ralleria.ui.model.MailSelectionState;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingDelegate;
import com.ralleria.utils.DateUtil;
import com.ralleria.utils.UnbindableList;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XLoadMailMessageBodyStatus;
import com.weldera.rush.core.XMailBody;
import com.weldera.rush.core.XMailFolder;
import com.weldera.rush.core.XMailMessageHead;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import rx.Subscription;

/**
 * Builds the binding delegates of mail list items and handles their actions.
 */
public class MailListHelper {
    /**
     * List mode (0 to 3); decides layout, bound values and actions of the items.
     */
    private final int mode;
    private final Fragment fragment;
    private final IMailManager mailManager;
    private final MailStore mailStore;
    /**
     * Owns selection and action-mode state. Clicks and long presses consult it before opening a
     * mail.
     */
    private final MailListSelectionEventDispatcher selectionDispatcher;

    /**
     * Read only when a delegate is built, so setFolderId must run before lists are bound for mode
     * 1 and conversation items to receive it.
     */
    private String folderId;

    /**
     * selectionBar is used only to build the selection dispatcher and is not kept here.
     */
    public MailListHelper(
        Fragment fragment,
        ViewDataBinding selectionBar,
        IMailManager mailManager,
        MailStore mailStore,
        int mode
    ) {
        this.fragment = fragment;
        this.mailManager = mailManager;
        this.mailStore = mailStore;
        selectionDispatcher =
            new MailListSelectionEventDispatcher(fragment, selectionBar, mailManager);
        this.mode = mode;
    }

    public void setBehavior(
        MailFolderBehaviors.Behavior behavior
    ) {
        selectionDispatcher.setBehavior(behavior);
    }

    /**
     * Returns null when the fragment has no context, or when a head in a mode other than 2 or 3 is
     * neither a conversation nor a message. body is null for lists built by createBoundList.
     */
    private StickyHeaderBindingDelegate createDelegate(
        final ObservableValue<XMailMessageHead> data, XMailBody body
    ) {
        Context context = fragment.getContext();
        if (context == null) {
            return null;
        }
        XMailMessageHead value = data.getValue();

        StickyHeaderBindingDelegate delegate;

        // Modes 2 and 3 always build a message delegate whatever the head type; every other mode
        // chooses by head type.
        switch (mode) {
            case 2:
                delegate = createMessageDelegate(data, context, value, body);
                break;

            case 3:
                delegate = createMessageDelegate(data, context, value, body);
                break;

            default:
                switch (value.getType()) {
                    case CONVERSATION:
                        delegate = createConversationDelegate(data, context, value);
                        break;

                    case MESSAGE:
                        delegate = createMessageDelegate(data, context, value, body);
                        break;

                    default:
                        delegate = null;
                }
                break;
        }

        return delegate;

    }

    /**
     * Builds the card_mail delegate. Its header grouping, bound values and listeners depend on
     * mode, and body is only passed on to the open and resend actions.
     */
    private StickyHeaderBindingDelegate createMessageDelegate(
        final ObservableValue<XMailMessageHead> data,
        Context context,
        XMailMessageHead value,
        XMailBody body
    ) {
        // Modes 2 and 3 use one fixed header; the other modes group items by date
        StickyHeaderBindingDelegate delegate;
        switch (mode) {
            case 2:
            case 3:
                delegate = new StickyHeaderBindingDelegate(R.layout.card_mail,
                    new StickyHeaderBindingDelegate.HeaderItemBindingDelegate(0, 0));
                break;

            default:
                delegate = new StickyHeaderBindingDelegate(R.layout.card_mail,
                    new MailDateHeaderItemBindingDelegate(context, value.getTime()));
                break;

        }

        // Non-null only when the head has no preview. The unbind callback below releases it when
        // the item is unbound.
        Subscription subscription = loadBodyIfNeeded(value);

        // The numbers are data binding variable ids
        delegate
            .putValue(54, value)
            .putValue(61, mode)
            .putObservable(54, data)
            .putValue(20, getTimeLabel(context, value.getTime()))
            .putValue(28, resolveFolderName(value))
            .setOnBindCallback(view -> onPreviewClick(data, view))
            .setOnUnBindCallback(() -> cancelSubscription(subscription))
            .putClickListener(R.id.mail_container, v -> onBodyClick(data, body, v));

        // Mode 1 falls through into mode 0, so it gets flag 81 and folderId plus all of mode 0's
        // selection, long-press, checkbox and delete wiring. Mode 2 gets no click targets beyond
        // the container.
        switch (mode) {
            case 1:
                delegate.putValue(81, true);
                delegate.putValue(38, folderId);
                // No break here on purpose

            case 0:
                delegate.putObservable(74, selectionDispatcher.getSelectionState());

                delegate.putValue(53, (View.OnLongClickListener) v -> onSelectLongClick(data, v));

                // In modes 0 and 1 the checkbox opens the mail, or selects it while action mode is
                // active, through openMail.
                delegate.putClickListener(R.id.checkbox, v -> onAvatarClick(data, body, v));
                delegate.putClickListener(R.id.delete_container, v -> onDeleteTap(data, v));
                break;


            case 2:
                delegate.putValue(81, false);
                break;

            // In mode 3 the avatar resends the mail and delete goes through deleteMail's mode 3
            // branch.
            case 3:
                delegate.putValue(81, true);
                delegate.putClickListener(R.id.avatar, v -> onResendClick(value, body, v));
                delegate.putClickListener(R.id.delete_container, v -> onDeleteClick(data, v));
                break;
        }


        return delegate;
    }

    /**
     * Runs as the bind callback, not on a click, so every bind asks the manager to load the body
     * if the head still lacks a preview.
     */
    void onPreviewClick(final ObservableValue<XMailMessageHead> data, View v) {
        loadMailBody(data);
    }

    private void cancelSubscription(Subscription subscription) {
        unsubscribe(subscription);
    }

    void onBodyClick(final ObservableValue<XMailMessageHead> data, XMailBody body, View view) {
        openMail(data, body);
    }

    private void onResendClick(final XMailMessageHead data, XMailBody body, View view) {
        resendMail(data, body);
    }

    void onDeleteClick(final ObservableValue<XMailMessageHead> data, View view) {
        deleteMail(data);
    }

    /**
     * Long-press result: true consumes the press after selecting the item. See toggleSelection.
     */
    boolean onSelectLongClick(final ObservableValue<XMailMessageHead> data, View view) {
        return toggleSelection(data);
    }

    private void onAvatarClick(final ObservableValue<XMailMessageHead> data, XMailBody body, View view) {
        openMail(data, body);
    }

    void onDeleteTap(final ObservableValue<XMailMessageHead> data, View view) {
        deleteMail(data);
    }

    /**
     * Hands the head and its body, which may be null, to the sending service together with the
     * fragment's current context.
     */
    private void resendMail(XMailMessageHead data, XMailBody body) {
        SendingMailService.resendMail(fragment.getContext(), mailManager, data, body);
    }

    /**
     * Always groups conversations under a date header, and passes a null body to openMail from
     * both the container and the checkbox.
     */
    private StickyHeaderBindingDelegate createConversationDelegate(
        final ObservableValue<XMailMessageHead> data,
        Context context,
        XMailMessageHead value
    ) {

        StickyHeaderBindingDelegate delegate;
        delegate = new StickyHeaderBindingDelegate(R.layout.card_mail_conversation,
            new MailDateHeaderItemBindingDelegate(context, value.getTime()));

        // Preview
        Subscription subscription = loadBodyIfNeeded(value);

        //noinspection ConstantConditions
        delegate
            .putValue(54, value)
            .putValue(61, mode)
            .putObservable(54, data)
            .putValue(38, folderId)
            .putValue(28, resolveFolderName(value))
            .putValue(20, getTimeLabel(context, value.getTime()))
            .putValue(53, (View.OnLongClickListener) v -> onConversationLongClick(data, v))
            .putObservable(74, selectionDispatcher.getSelectionState())
            .setOnBindCallback(v -> onLoadBodyClick(data, v))
            .setOnUnBindCallback(() -> releaseSubscription(subscription))
            .putClickListener(R.id.mail_container, v -> onConversationClick(data, v))
            .putClickListener(R.id.checkbox, v -> onItemClick(data, v))
            .putClickListener(R.id.delete_container, v -> onDeleteSwipe(data, v));

        return delegate;

    }

    boolean onConversationLongClick(final ObservableValue<XMailMessageHead> data, View view) {
        return toggleSelection(data);
    }

    /**
     * Bind callback for conversation items, with the same load-if-no-preview rule as
     * onPreviewClick.
     */
    void onLoadBodyClick(final ObservableValue<XMailMessageHead> data, View view) {
        loadMailBody(data);
    }

    private void releaseSubscription(Subscription subscription) {
        unsubscribe(subscription);
    }

    /**
     * Conversations never carry a body, so openMail gets null.
     */
    void onConversationClick(final ObservableValue<XMailMessageHead> data, View view) {
        openMail(data, null);
    }

    private void onItemClick(final ObservableValue<XMailMessageHead> data, View view) {
        openMail(data, null);
    }

    private void onDeleteSwipe(final ObservableValue<XMailMessageHead> data, View view) {
        deleteMail(data);
    }

    /**
     * Mode 0 skips the lookup. Otherwise the folders of the head's account are scanned for a
     * matching folder id, and that folder's behavior supplies the display name. If none matches,
     * the result is null.
     */
    private String resolveFolderName(XMailMessageHead value) {
        if (mode == 0) {
            return null;
        }
        for (XMailFolder folder : mailManager.getFoldersByEmail(value.getEmail())) {
            if (TextUtils.equals(folder.getFolderId(), value.getFolderId())) {
                return MailFolderBehaviors.getBehavior(folder).getDisplayName(fragment.getContext(), folder);
            }
        }

        return null;
    }

    /**
     * Mode 2 opens a single message by account and message id. Mode 3 opens the compose screen for
     * a result with request code 100. Other modes open the swipe viewer unless action mode is
     * active.
     */
    protected void openMail(final ObservableValue<XMailMessageHead> data, XMailBody body) {
        switch (mode) {
            case 2:
                XMailMessageHead value = data.getValue();
                MailShowSwipeActivity.startMessage(fragment.getContext(), value.getEmail(), value.getMsgId());
                FlurryLogger.logEvent("mail_detail_expand");
                break;

            case 3:
                XMailMessageHead headMessage = data.getValue();
                MailComposeActivity.openForResult(fragment, 100, headMessage, body);
                break;

            default:
                // While items are being selected, a tap adds this item to the selection instead of
                // navigating.
                if (selectionDispatcher.isActionModeActive()) {
                    selectionDispatcher.selectItem(data);
                } else {
                    XMailMessageHead mailHead = data.getValue();
                    MailShowSwipeActivity.start(fragment.getContext(), mailHead);
                    FlurryLogger.logEvent("mail_list_view");
                }
                break;
        }
    }

    /**
     * Subscribes to the store's body stream only for heads without a preview, and returns null
     * otherwise. unsubscribe accepts that null.
     */
    private Subscription loadBodyIfNeeded(XMailMessageHead data) {
        if (!data.getHasPreview()) {
            return mailStore
                .observeMailBody(data.getEmail(), data.getMsgId(), true)
                .subscribe(body -> onBodyResponse(data, (MailBodyResponse) body));
        }
        return null;
    }

    /**
     * Acts only on a LOADING status and only while the fragment has a view and its activity is not
     * finishing, because the retry is posted on that view.
     */
    private void onBodyResponse(XMailMessageHead data, MailBodyResponse body) {
        // 仍在加载时，延迟1秒，再读一次
        if (body.getStatus() == XLoadMailMessageBodyStatus.LOADING &&
            fragment != null &&
            fragment.getView() != null &&
            fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            // After 1000 ms the load is requested again. Any later response arrives through the
            // same subscription into this method.
            fragment.getView().postDelayed(() -> {
                requestBodyLoad(data);
            }, 1000);
        }
    }

    /**
     * Rechecks the activity, because it may have started finishing during the one-second delay.
     */
    private void requestBodyLoad(XMailMessageHead data) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            mailManager.loadMailMessageBody(data.getEmail(), data.getMsgId(), true);
        }
    }

    /**
     * Reads the current head from the observable at call time, so a head that gained a preview
     * since binding is not reloaded.
     */
    private void loadMailBody(ObservableValue<XMailMessageHead> data) {
        XMailMessageHead value = data.getValue();
        if (!value.getHasPreview()) {
            mailManager.loadMailMessageBody(value.getEmail(), value.getMsgId(), true);
        }
    }

    /**
     * Null-tolerant because loadBodyIfNeeded returns null for heads that already have a preview.
     */
    private void unsubscribe(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * With action mode already active, returns false so the long press is not consumed. Otherwise
     * it selects the item and returns true.
     */
    protected boolean toggleSelection(final ObservableValue<XMailMessageHead> data) {
        boolean passConsumption;

        if (selectionDispatcher.isActionModeActive()) {
            passConsumption = false;
        } else {
            selectionDispatcher.selectItem(data);
            passConsumption = true;
        }
        return passConsumption;
    }

    /**
     * Mode 3 removes the failed-send entry and then reloads both fail bundles. All other modes
     * delegate to deleteOrTrash. The event is logged in every mode.
     */
    protected void deleteMail(ObservableValue<XMailMessageHead> data) {
        switch (mode) {
            case 3:
                mailManager.deleteSendFailedMailMessage(data.getValue().getMsgId());
                mailManager.loadMailFailBundle();
                mailManager.loadAllMailFailBundle();
                break;

            default:
                MailActionUtils.deleteOrTrash(mailManager, data.getValue());
                break;
        }
        FlurryLogger.logEvent("mail_list_left_side_delete");
    }

    public void attachRecyclerView(RecyclerView recyclerView) {

    }

    /**
     * Has no effect on delegates already built. See the folderId field.
     */
    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    /**
     * Coarse label that also decides header equality. Any daysFromToday of 0 or more counts as
     * today, so future times read as today.
     */
    public static String getDateLabel(Context context, long time) {
        int daysFromToday = DateUtil.daysFromToday(time);
        String monthText;
        // Example: a time one day back whose month differs from the current month fails both
        // isSameMonth tests and falls through to the year_month pattern.
        if (daysFromToday >= 0) {
            monthText = context.getString(R.string.general_today);
        } else if (daysFromToday == -1 && DateUtil.isSameMonth(time)) {
            monthText = context.getString(R.string.general_yesterday);
        } else if (DateUtil.isSameMonth(time)) {
            monthText = context.getString(R.string.general_this_month);
        } else {
            monthText = DateUtil.formatDate(time, new SimpleDateFormat(context.getString(R.string.year_month)));
        }
        return monthText;
    }

    /**
     * Finer label per item. The same day shows the locale time. Mode 0 also shows the time for
     * yesterday within the current month. Other times in the current year use date_short, and
     * older ones use year_date_short.
     */
    public String getTimeLabel(Context context, long time) {
        int daysFromToday = DateUtil.daysFromToday(time);
        String dateText;
        if (daysFromToday == 0) {
            dateText = DateFormat.getTimeFormat(context).format(new Date(time));
        } else if (mode == 0 &&
            daysFromToday == -1 && DateUtil.isSameMonth(time)) {
            dateText = DateFormat.getTimeFormat(context).format(new Date(time));
        } else if (DateUtil.isSameYear(time)) {
            dateText = DateUtil.formatDate(time, new SimpleDateFormat(context.getString(R.string.date_short)));
        } else {
            dateText = DateUtil.formatDate(time, new SimpleDateFormat(context.getString(R.string.year_date_short)));
        }
        return dateText;
    }

    /**
     * The selection dispatcher receives the same list the adapter wraps, so selection works on the
     * items being displayed. Every item is built without a body.
     */
    public UnbindableList<StickyHeaderBindingDelegate> createBoundList(
        ObservableList<ObservableValue<XMailMessageHead>> list) {

        selectionDispatcher.setDataList(list);

        return new ObservableListAdapter<>(list, this::createItemDelegate);
    }

    final StickyHeaderBindingDelegate createItemDelegate(ObservableValue<XMailMessageHead> v) {
        return createDelegate(v, null);
    }

    /**
     * Like createBoundList, but each item's body is looked up by message id in mailBodies and is
     * null when absent.
     */
    public UnbindableList<StickyHeaderBindingDelegate> createBoundListWithBodies(
        ObservableList<ObservableValue<XMailMessageHead>> list,
        Map<String, XMailBody> mailBodies
    ) {
        selectionDispatcher.setDataList(list);

        return new ObservableListAdapter<>(list, v -> createDelegateWithBody(mailBodies, v));
    }

    private StickyHeaderBindingDelegate createDelegateWithBody(
        Map mailBodies,
        ObservableValue<XMailMessageHead> v
    ) {
        // Reads the head's message id at delegate creation, so the map must already hold the body
        // by then.
        return createDelegate(v, (XMailBody) mailBodies.get(v.getValue().getMsgId()));
    }

    public ObservableValue<MailSelectionState> getSelectionState() {
        return selectionDispatcher.getSelectionState();
    }

    /**
     * Date header whose equality follows the coarse date label rather than the exact time.
     */
    private static class MailDateHeaderItemBindingDelegate extends
        StickyHeaderBindingDelegate.HeaderItemBindingDelegate {

        private Context context;
        private long time;

        /**
         * The header time is kept both in the superclass and locally; equals uses the local copy.
         */
        public MailDateHeaderItemBindingDelegate(Context context, long time) {
            super(59, time);
            this.context = context;
            this.time = time;
        }

        /**
         * Example: two times in an earlier month both map to the same year_month label and compare
         * equal. A today time and a yesterday time get different labels and do not.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof MailDateHeaderItemBindingDelegate)) {
                return false;
            }

            MailDateHeaderItemBindingDelegate that = (MailDateHeaderItemBindingDelegate) o;

            return isSameDay(context, time, that.time);
        }

        /**
         * Uses the receiver's context for both labels, so both sides are formatted with the same
         * resources.
         */
        private static boolean isSameDay(Context context, long time1, long time2) {
            return TextUtils.equals(
                MailListHelper.getDateLabel(context, time1),
                MailListHelper.getDateLabel(context, time2)
            );
        }
    }

}
