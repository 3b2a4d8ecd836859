/*
 * Runs a mail compose screen made of three parts: a header view for recipients and subject, a web
 * view that edits the body as HTML, and an observable list of attachments. The entry points for
 * reply, reply-all, forward, new mail, draft and scheduled mail each create or reuse the shared
 * sendMailModel, fill the header, take a snapshot of the starting state and load body HTML,
 * fetching the original message body from the mail store when it is not cached. Send, save and
 * autosave all go through withSendModel, which asks the web view for its HTML, writes header,
 * account, attachments and body into sendMailModel, and then runs the chosen action. Leaving the
 * screen compares the current header, account and attachments with the snapshot, then compares the
 * body, and either finishes at once or shows the exit sheet. The state lives in fields that
 * onSaveInstanceState writes and onViewStateRestored reads back, and a handler autosaves a draft
 * every 15 seconds while the fragment is resumed.
 */
package com.ralleria.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxMenuItem;
import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.cache.list.ObservableArrayList;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.chat.ChatHelper;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.log.LogUtils;
import com.ralleria.mail.MailSendStore;
import com.ralleria.mail.MailStore;
import com.ralleria.mail.model.MailBodyResponse;
import com.ralleria.mail.service.SendingMailService;
import com.ralleria.mail.utils.AttachementUtils;
import com.ralleria.mail.utils.HTMLBuilder;
import com.ralleria.mail.utils.MailAccountUtils;
import com.ralleria.mail.utils.MailSendUtils;
import com.ralleria.resource.ImageResource;
import com.ralleria.resource.cache.CacheManager;
import com.ralleria.ui.binding.BindingAdapter;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.fragment.bottomSheet.MailExitComposingDialogFragment;
import com.ralleria.ui.fragment.bottomSheet.MailPickPictureFragment;
import com.ralleria.ui.widget.MailBodyWebView;
import com.ralleria.ui.widget.MailComposeBodyContainer;
import com.ralleria.ui.widget.MailComposeHeaderView;
import com.ralleria.utils.Clock;
import com.ralleria.utils.FileUtil;
import com.ralleria.utils.InputMethodUtil;
import com.ralleria.utils.reflection.JavaCalls;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XLoadMailMessageBodyStatus;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XMailBody;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushFileInfo;
import com.weldera.rush.core.XRushFileType;
import com.weldera.rush.core.XSendMailModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The fragment is handed to headerContainer.setUp as its page callback, so the header reports
 * recipient state, focus requests and attachment requests back through the overridden methods
 * below.
 */
public class MailComposeFragment extends FragmentNode implements MailComposeHeaderView.MailComposePageCallback {

    /**
     * Log tag, used when preparing a picked photo fails.
     */
    private static final String TAG = MailComposeFragment.class.getSimpleName();

    @Bind(R.id.content) MailBodyWebView mailContent;
    @Bind(R.id.header_container) MailComposeHeaderView headerContainer;
    @Bind(R.id.body_content_container) MailComposeBodyContainer mailComposeBodyContainer;
    @Bind(R.id.recycler_view) RecyclerView attachmentsRecyclerView;
    @Bind(R.id.attachments) View attachmentsContainer;
    @Bind(R.id.content_container) ViewGroup mailContentContainer;
    @Bind(R.id.scrollView) ScrollView scrollView;
    /**
     * Store that caches message bodies; loadOriginalMail reads it and subscribes to it.
     */
    @Inject MailStore mailStore;
    @Inject MailSendStore mailSendStore;
    @Inject CacheManager cacheManager;
    /**
     * Creates send models and deletes or saves drafts, and names the current and primary accounts.
     */
    @Inject IMailManager mailManager;

    /**
     * Null until onCreateOptionsMenu runs, which is why onRecipientsStateChanged checks it before
     * changing the icon.
     */
    private MenuItem sendMenuItem;

    /**
     * At most one dialog is kept; hideLoadingDialog sets this back to null so the next
     * showLoadingDialog builds a fresh one.
     */
    private ProgressDialog progressDialog;

    /**
     * Shared outgoing model. Each entry point creates it or it comes back from saved state,
     * fillAndRun overwrites its fields before every send or save, and its mail id names the draft
     * to delete and goes into the result intent. While it is null, autoSaveDraft does nothing.
     */
    private XSendMailModel sendMailModel;
    /**
     * Message being replied to or forwarded; it is quoted into the body template and bound to
     * forwarded attachment cards unless a draft is being edited.
     */
    private XMailMessageHead originalMail;

    /**
     * Sending account. Its email is written into the model and the snapshot, and new photo
     * attachments are created under it.
     */
    private XMailAccount mailAccount;

    private int spareCount = 0;

    /**
     * Last code reported by the header: 0 is valid, and 1, 2 and 3 each pick a toast in
     * validateAndSend.
     */
    private int recipientErrorCode = 0;

    /**
     * Backs the attachment RecyclerView adapter and drives the container's visibility; fillAndRun
     * copies it into the model.
     */
    ObservableArrayList<XRushFileInfo> attachments = new ObservableArrayList<>();

    /**
     * Snapshot fields filled by captureOriginalState and compared in requestExit to decide
     * whether to prompt before leaving.
     */
    private String originToContacts;
    private String originCcContacts;
    private String originBccContacts;
    private String originSubject;
    private String originAccountEmail;
    private String originBodyContent;
    /**
     * Final, so captureOriginalState clears and refills it in place, while restore only appends to
     * it; isSameAttachments compares it by key and location.
     */
    private final ArrayList<XRushFileInfo> originAttachments = new ArrayList<>();

    /**
     * Draft or scheduled head as it was when opened; fillFromDraft writes it back to undo edits.
     */
    private XMailMessageHead originDraftHead;
    private XMailBody originDraftBody;

    /**
     * Set by each silent autosave; tells send and exit that a stored draft exists under the
     * model's mail id.
     */
    private boolean isDraftEverSaved = false;
    private boolean isFromDraft = false;
    /**
     * Set only by editScheduled; such mails are saved again on exit rather than discarded.
     */
    private boolean isFromFailBundle = false;

    /**
     * The Handler is built with no looper argument, so it binds to the looper of the thread that
     * constructs the fragment.
     */
    private AutoSaveDraftHandler autoSaveHandler = new AutoSaveDraftHandler();
    /**
     * Latest subscription to the body store, cancelled as soon as a successful body arrives.
     */
    private Subscription bodySubscription;

    public MailComposeFragment() {
        // Without this the options menu is never built, so the send item would not exist.
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mail_compose;
    }

    @Override
    protected boolean usesDataBinding() {
        return false;
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectMailComposeFragment(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        headerContainer.setUp(this, this);


        // The body container asks a callback before it passes touches on; intercept supplies the
        // answer from the header's focus state.
        mailComposeBodyContainer.setTouchIntercepter(MailComposeFragment$$Lambda$1.lambdaFactory$(this));

        // header view registration
        RxView.clicks(headerContainer).subscribe(MailComposeFragment$$Lambda$2.lambdaFactory$());

        // focus the body when the recipients are valid
        RxView.clicks(mailContent)
                .filter(MailComposeFragment$$Lambda$3.lambdaFactory$(this))
                .subscribe(MailComposeFragment$$Lambda$4.lambdaFactory$(this));

        // attachment adapter
        attachmentsRecyclerView.setAdapter(new BindingAdapter(new ObservableListAdapter<XRushFileInfo, BindingDelegate>(attachments, MailComposeFragment$$Lambda$5.lambdaFactory$(this))));

        // hide empty cc/bcc rows when the body emits true
        RxView.focusChanges(mailContent)
                .subscribe(MailComposeFragment$$Lambda$6.lambdaFactory$(this));

        // while the user drags the scroll view, clear body focus and hide the keyboard
        final StoreField fieldControl = StoreField.create();
        // Every scroll change pushes a null into fieldControl so that the chain subscribed below
        // fires. Only the emission matters: filterItem and onItemEvent both ignore the value.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(MailComposeFragment$$Lambda$7.lambdaFactory$(fieldControl));
        // throttleFirst keeps the first scroll event in each 200 ms window, the filter drops it
        // unless a drag is under way, and debounce passes only the last one after 200 ms of quiet.
        // Example: events at 0, 50, 150, 250 and 300 ms keep 0 and 250, and only the 250 event is
        // emitted, at about 450 ms, so the keyboard hides once per settled drag.
        addSubscription(fieldControl.observable().observe()
                        .throttleFirst(200, TimeUnit.MILLISECONDS)
                        .filter(MailComposeFragment$$Lambda$8.lambdaFactory$(this))
                        .debounce(200, TimeUnit.MILLISECONDS)
                        .subscribe(MailComposeFragment$$Lambda$9.lambdaFactory$(this))
        );

        // follow the keyboard on every layout pass: hide the attachments while it is shown
        addSubscription(RxView.globalLayouts(view).subscribe(new MailComposeFragment$1(this)));

        // Each list change re-evaluates whether the attachment container is shown.
        addSubscription(attachments.subscribe(MailComposeFragment$$Lambda$10.lambdaFactory$(this)));
    }

    static void _lambda$onViewCreated$1(Void v) {

    }

    static boolean access$lambda$0(MailComposeFragment fragment, MotionEvent event) {
        return fragment.intercept(event);
    }

    static Boolean access$lambda$2(MailComposeFragment fragment, Void v) {
        return fragment.isRecipientsValid(v);
    }

    // validate recipients before dispatch touch event to WebView
    private boolean intercept(MotionEvent event) {
        // Whether the touch is intercepted depends only on whether the header lost focus recently.
        return headerContainer.hasRecentFocusLoss();
    }

    private Boolean isRecipientsValid(Void v) {
        // Boxes the header's validation result as a Boolean so it can serve as an Rx filter
        // predicate.
        return headerContainer.validateRecipients();
    }

    /**
     * Focuses and scrolls to the body through getMail, then collapses cc and bcc rows that have no
     * contacts.
     */
    final void handleVoidEvent(Void v) {
        getMail();
        headerContainer.hideEmptyCcBccContainer();

    }

    final BindingDelegate toAttachmentItem(XRushFileInfo fileInfo) {
        return TextUtils.isEmpty(fileInfo.mKey) && fileInfo.getType() == XRushFileType.PHOTO
                ? new BindingDelegate(R.layout.card_mail_attachment_composing_photo)
                .putValue(40, Uri.parse("file://" + fileInfo.mLocation))
                .putClickListener(R.id.delete, MailComposeFragment$$Lambda$48.lambdaFactory$(this, fileInfo))
                : new BindingDelegate(R.layout.card_mail_attachment_composing_forward)
                .putValue(54, isFromDraft ? originDraftHead : originalMail)
                .putValue(27, fileInfo)
                .putClickListener(R.id.delete, MailComposeFragment$$Lambda$47.lambdaFactory$(this, fileInfo));
    }

    /**
     * Removal goes through the observable list, so the adapter and the container visibility update
     * on their own.
     */
    final void onAttachmentRemoveClick(XRushFileInfo info, View view) {
        removeAttachment(info);
    }

    final void onAttachmentClick(XRushFileInfo info, View view) {
        removeAttachment(info);
    }

    /**
     * Only true collapses the empty cc and bcc rows; false changes nothing.
     */
    final void onSendStateChanged(Boolean isReady) {
        if (isReady) {
            headerContainer.hideEmptyCcBccContainer();

        }
    }

    static void handleScrollChanged(StoreField f) {
        f.setValue(null);
    }

    // reads the ScrollView's private drag flag by reflection
    final Boolean filterItem(Object o) {
        // Reads the ScrollView's private mIsBeingDragged field. Any failure, such as a renamed
        // field or denied access, counts as not dragging, so onItemEvent never runs on that
        // path.
        Boolean isScrolling;
        try {
            isScrolling = (Boolean) JavaCalls.getField(scrollView, "mIsBeingDragged");
        } catch (Exception e) {
            isScrolling = false;
        }
        return isScrolling;
    }

    /**
     * The drag has settled, so the body gives up its focus.
     */
    final void notifyFinished() {
        mailContent.clearFocus();
    }


    /**
     * The body change is posted to the body view's queue, while the keyboard hides at once.
     */
    final void onItemEvent(Object v) {
        mailContent.post(MailComposeFragment$$Lambda$46.lambdaFactory$(this));
        InputMethodUtil.hideSoftInput(getActivity());
    }

    static void access$lambda$9(MailComposeFragment fragment, ObservableList.EventType eventType) {
        fragment.onAttachmentsChanged(eventType);
    }

    private void onAttachmentsChanged(ObservableList.EventType eventType) {
        // Visibility depends only on the resulting size, whatever kind of change the event
        // reports; removing the last attachment hides the whole section.
        if (attachments.size() == 0) {
            attachmentsContainer.setVisibility(View.GONE);
        } else {
            attachmentsContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, while the bound header and web view are still
        // reachable.
        headerContainer.resetAdapters();
        mailContent.release();
        super.onDestroyView();
    }

    @Override
    public void getMail() {
        // Focus is requested at once, but the caret script and the scroll are posted so they run
        // after pending layout.
        mailContent.requestFocus();
        scrollView.post(MailComposeFragment$$Lambda$11.lambdaFactory$(this));
    }

    final void postViewSetup() {
        // Places the editing caret through script, with null passed to the focus script builder.
        mailContent.executeJavascript(HTMLBuilder.getFocusScript(null));
        // Scrolls down by the header's height so the body starts at the top of the viewport; for
        // example, a 480 px header scrolls to y = 480.
        scrollView.smoothScrollTo(0, headerContainer.getHeight());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_mail_compose, menu);
        sendMenuItem = menu.findItem(R.id.action_compose);
        // A tap on send only goes further once the header confirms the recipients.
        RxMenuItem.clicks(sendMenuItem)
                .filter(MailComposeFragment$$Lambda$12.lambdaFactory$(this))
                .subscribe(MailComposeFragment$$Lambda$13.lambdaFactory$(this));
        // Replays the code stored before the menu existed, so the icon matches the current state;
        // for example, a stored code of 2 gives isValid false and the disabled icon.
        onRecipientsStateChanged(recipientErrorCode == 0, recipientErrorCode);
    }

    static Boolean access$lambda$11(MailComposeFragment fragment, Void v) {
        return fragment.hasValidRecipients(v);
    }

    static void access$lambda$12(MailComposeFragment fragment, Void v) {
        fragment.onSendClicked(v);
    }

    private Boolean hasValidRecipients(Void v) {
        return headerContainer.validateRecipients();
    }

    private void onSendClicked(Void v) {
        validateAndSend();
    }

    @Override
    public void onRecipientsStateChanged(boolean isValid, int errorCode) {
        // The code is kept even when the menu is not built yet, for onCreateOptionsMenu to replay.
        this.recipientErrorCode = errorCode;
        if (sendMenuItem != null) {
            sendMenuItem.setIcon(isValid ? R.drawable.ic_send : R.drawable.ic_send_unabled);
        }
    }

    private void validateAndSend() {
        // Codes 1 to 3 only show a toast; any other code, 0 included, builds the model from the
        // editor and sends.
        switch (recipientErrorCode) {
            case 1:
                Toast.makeText(getContext(), R.string.error_mail_no_recipient, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(getContext(), R.string.error_title_please_enter_subject, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(getContext(), R.string.error_incorrect_email_address, Toast.LENGTH_SHORT).show();
                break;
            default:
                withSendModel(MailComposeFragment$$Lambda$14.lambdaFactory$(this));
        }
    }

    static void access$lambda$13(MailComposeFragment fragment, XSendMailModel send) {
        fragment.sendAndFinish(send);
    }

    private void sendAndFinish(XSendMailModel send) {
        // A draft opened for editing, or one autosaved during this session, is deleted under the
        // model's mail id before the send starts, so the sent mail does not also stay as a draft.
        if (isFromDraft || isDraftEverSaved) {
            mailManager.deleteMailDraft(sendMailModel.getMailId());
        }
        SendingMailService.startSend(getContext(), send);
        // Result 1 marks a send; exit paths use 0 or 2.
        setResultCode(1);
        getActivity().finish();
    }

    /**
     * Starts a reply: a new model with an empty id that keeps the original thread id, the original
     * sender as the only To contact, and the reply prefix string, ": " and the original subject as
     * the subject.
     */
    public void reply(XMailMessageHead replyHead) {
        originalMail = replyHead;
        // An empty id here, unlike the message id passed in editDraft and editScheduled.
        sendMailModel = mailManager.createMailOutModel("");
        sendMailModel.mThreadId = originalMail.mThreadId;
        updateAccountSpinner(originalMail.getEmail());

        headerContainer.setSubject(getResources().getString(R.string.mail_re) + ": " + originalMail.getSubject());
        addToContact(originalMail.getFrom());

        // The header snapshot is taken before the body loads. The body baseline comes later, from
        // onReplyBodyLoaded.
        captureOriginalState();
        // Not forced, so a cached body that already loaded successfully is used without a new
        // request.
        loadOriginalMail(originalMail.getEmail(), originalMail.getMsgId(), MailComposeFragment$$Lambda$15.lambdaFactory$(this), false);
    }

    static void access$lambda$14(MailComposeFragment fragment, MailBodyResponse body) {
        fragment.onReplyOriginalLoaded(body);
    }

    private void onReplyOriginalLoaded(MailBodyResponse body) {
        renderOriginalBody(body, MailComposeFragment$$Lambda$20.lambdaFactory$(this));
    }

    /**
     * Same as reply, and in addition every To and Cc address of the original that is not one of
     * the user's own goes into Cc.
     */
    public void replyAll(XMailMessageHead mailHead) {
        originalMail = mailHead;
        sendMailModel = mailManager.createMailOutModel("");
        sendMailModel.mThreadId = originalMail.mThreadId;
        updateAccountSpinner(originalMail.getEmail());

        headerContainer.setSubject(getResources().getString(R.string.mail_re) + ": " + originalMail.getSubject());
        addToContact(originalMail.getFrom());

        // toBlocking works synchronously here because the source is an in-memory list, so the
        // filtered list is ready before the next line.
        addCcContacts(Observable.from(mailHead.getTo())
                .filter((Func1<XRushContact, Boolean>) MailComposeFragment$$Lambda$16.lambdaFactory$())
                . toList().toBlocking().first());

        addCcContacts(Observable.from(mailHead.getCc())
                .filter((Func1<XRushContact, Boolean>) MailComposeFragment$$Lambda$17.lambdaFactory$())
                .toList().toBlocking().first());

        // The snapshot is taken after all header contacts are in, so none of them count as edits.
        captureOriginalState();
        showCcBccIfFilled();
        loadOriginalMail(originalMail.getEmail(), originalMail.getMsgId(), MailComposeFragment$$Lambda$18.lambdaFactory$(this), false);
    }

    static Boolean _lambda$replyAllMail$18(XRushContact c) {
        // Keeps contacts that are not the user's own address.
        return !MailAccountUtils.isMeContact(c);
    }

    static Boolean _lambda$replyAllMail$19(XRushContact c) {
        return !MailAccountUtils.isMeContact(c);
    }

    static void access$lambda$17(MailComposeFragment fragment, MailBodyResponse body) {
        fragment.onReplyAllOriginalLoaded(body);
    }

    private void onReplyAllOriginalLoaded(MailBodyResponse body) {
        renderOriginalBody(body, MailComposeFragment$$Lambda$21.lambdaFactory$(this));
    }

    private void showCcBccIfFilled() {
         headerContainer.showCcBccIfFilled();
    }

    /**
     * Forward creates a fresh model without copying the thread id and adds no recipients; the
     * header field gets focus so the user can enter one.
     */
    public void forward(XMailMessageHead mailHead) {
        originalMail = mailHead;
        sendMailModel = mailManager.createMailOutModel("");
        updateAccountSpinner(originalMail.getEmail());

        headerContainer.setSubject(getResources().getString(R.string.mail_forward) + ": " + originalMail.getSubject());
        headerContainer.focusToField();

        loadOriginalMail(originalMail.getEmail(), originalMail.getMsgId(), MailComposeFragment$$Lambda$19.lambdaFactory$(this), false);
    }

    static void access$lambda$18(MailComposeFragment fragment, MailBodyResponse body) {
        fragment.onForwardOriginalLoaded(body);
    }

    /**
     * Attachments listed on the head are preferred; when the head lists none, the loaded body's
     * list is used. The snapshot comes last so these inherited attachments do not count as
     * changes.
     */
    private void onForwardOriginalLoaded(MailBodyResponse body) {
        renderForwardBody(body);
        if (originalMail.getAttachs().size() != 0) {
            addAttachmentsWithUrls(originalMail, originalMail.getAttachs());
        } else {
            addAttachmentsWithUrls(originalMail, body.getBody().getAttachs());
        }
        captureOriginalState();
    }

    /**
     * The list itself is copied but its elements are shared, so mUrl is set on the caller's
     * objects too. An item with neither a local location nor a URL gets a URI built from the
     * mail's account, message id and attachment key. The items go in front of any attachments
     * already present.
     */
    private void addAttachmentsWithUrls(XMailMessageHead mailHead, List<XRushFileInfo> attachments) {
        ArrayList<XRushFileInfo> newAttachmentList = new ArrayList<>(attachments);
        for (XRushFileInfo attachment: newAttachmentList) {
            if (TextUtils.isEmpty(attachment.getLocation()) && TextUtils.isEmpty(attachment.getUrl())) {
                attachment.mUrl = AttachementUtils.getAttachmentUri(mailHead.getEmail(), mailHead.getMsgId(), attachment.getKey()).toString();
            }
        }
        this.attachments.addAll(0, newAttachmentList);


    }

    private void renderOriginalBody(MailBodyResponse responseBody, MailBodyWebView.OnLoadedCallback onLoaded) {
        // The dialog stays up until the loaded callback calls postDismissLoading.
        showLoadingDialog();
        // The original HTML is wrapped in the reply template together with originalMail's details
        // and the sending account.
        mailContent.loadHtmlAndNotify(
                HTMLBuilder.buildReplyIntoTemplate(
                        getContext(),
                        responseBody.getBody().getBody(),
                        originalMail,
                        mailAccount
                ),
                onLoaded);
    }

    /**
     * Makes the loaded page editable, focuses the body, asks for the current HTML and dismisses
     * the loading dialog.
     */
    final void onReplyBodyLoaded() {
        mailContent.executeJavascript(HTMLBuilder.getContentEditableScript());
        getMail();
        mailContent.requestHtmlContent(MailComposeFragment$$Lambda$40.lambdaFactory$(this));
        postDismissLoading();
        getMail();
    }

    /**
     * Reply-all quotes the original the same way a reply does.
     */
    final void onReplyAllBodyLoaded() {
        onReplyBodyLoaded();
    }

    final void onHtmlContent(MailBodyWebView.HtmlContent content) {
        // Records the editor's body HTML as the baseline that checkBodyBeforeExit compares
        // against.
        originBodyContent = content.bodyHtml;
    }

    /**
     * Forward uses the same quoting template as reply.
     */
    private void renderForwardBody(MailBodyResponse responseBody) {
        showLoadingDialog();
        mailContent.loadHtmlAndNotify(
                HTMLBuilder.buildReplyIntoTemplate(
                        getContext(),
                        responseBody.getBody().getBody(),
                        originalMail,
                        mailAccount
                ),
                MailComposeFragment$$Lambda$22.lambdaFactory$(this));
    }

    /**
     * Unlike the reply path, this does not call getMail, so focus stays in the header field that
     * forward selected.
     */
    final void onForwardBodyLoaded() {
        mailContent.executeJavascript(HTMLBuilder.getContentEditableScript());
        mailContent.requestHtmlContent(MailComposeFragment$$Lambda$44.lambdaFactory$(this));
        postDismissLoading();
    }

    final void saveHtml(MailBodyWebView.HtmlContent content) {
        // Also records the body HTML as the unedited baseline.
        originBodyContent = content.bodyHtml;
    }

    final void previewHtml(MailBodyWebView.HtmlContent content) {
        originBodyContent = content.bodyHtml;
    }

    public void composeNew() {
        composeToContacts(null);
    }

    /**
     * Builds a new mail from the manager's current account, or from the primary account when that
     * email is empty, and loads the editor HTML built for that account. The header snapshot is
     * taken right away; the body baseline comes after the editor reports it has loaded.
     */
    public void composeToContacts(ArrayList<XRushContact> recipients) {
        sendMailModel = mailManager.createMailOutModel("");
        setMailAccount(findAccount(mailManager.currentMailAccount()));
        // notify this fragment after editor initialized
        mailContent.loadHtmlAndNotify(HTMLBuilder.buildEditorHtml(getContext(), mailAccount), MailComposeFragment$$Lambda$41.lambdaFactory$(this));

        // A null or empty list leaves the To field empty.
        if (recipients != null && recipients.size() != 0) {
            addToContacts(recipients);
        }

        captureOriginalState();
    }

    /**
     * Makes the new editor editable, records its starting HTML and focuses the body.
     */
    final void onBodyLoaded() {
        mailContent.executeJavascript(HTMLBuilder.getContentEditableScript());
        mailContent.requestHtmlContent(MailComposeFragment$$Lambda$45.lambdaFactory$(this));
        getMail();
    }

    final void onDraftBodyLoaded() {
        // The draft dialog is dismissed first, before the editor is made editable.
        postDismissLoading();
        mailContent.executeJavascript(HTMLBuilder.getContentEditableScript());
        mailContent.requestHtmlContent(MailComposeFragment$$Lambda$42.lambdaFactory$(this));
        getMail();
    }

    final void showHtmlContent(MailBodyWebView.HtmlContent content) {
        originBodyContent = content.bodyHtml;
    }

    final void forwardHtml(MailBodyWebView.HtmlContent content) {
        originBodyContent = content.bodyHtml;
    }

    /**
     * The chosen address is set as mSearchedEmail on the result of MailSendUtils.copyContact, and
     * that contact becomes the only To recipient.
     */
    public void composeToContact(XRushContact contact, String email) {
        XRushContact copiedContact = MailSendUtils.copyContact(contact);
        copiedContact.mSearchedEmail = email;

        ArrayList<XRushContact> recipients = new ArrayList<>();

        recipients.add(copiedContact);

        composeToContacts(recipients);
    }

    /**
     * The model takes the draft's message id, so a later deleteMailDraft and the result intent
     * refer to that draft. The header and attachments come from the head. The body load is forced,
     * so the store is asked again even when a cached body exists.
     */
    public void editDraft(XMailMessageHead mailHead) {
        sendMailModel = mailManager.createMailOutModel(mailHead.getMsgId());
        isFromDraft = true;
        originDraftHead = mailHead;
        headerContainer.setSubject(mailHead.getSubject());
        updateAccountSpinner(mailHead.getEmail());
        addToContacts(mailHead.getTo());
        addCcContacts(mailHead.getCc());
        addBccContacts(mailHead.getBcc());
        attachments.addAll(mailHead.getAttachs());
        showCcBccIfFilled();
        captureOriginalState();
        loadOriginalMail(mailHead.getEmail(), mailHead.getMsgId(), MailComposeFragment$$Lambda$23.lambdaFactory$(this, mailHead), true);
    }

    static void access$lambda$22(MailComposeFragment fragment, XMailMessageHead mailHead, MailBodyResponse body) {
        fragment.renderDraftBody(mailHead, body);
    }

    /**
     * The draft body is loaded as raw HTML, without the reply template. When the body lists a
     * different number of attachments than the draft head, the head's items are removed and the
     * body's are added. For example, with 1 on the head and 3 on the body the list becomes the 3
     * from the body, and the snapshot is taken again so the swap is not seen as an edit.
     */
    private void renderDraftBody(XMailMessageHead mailHead, MailBodyResponse body) {
        showLoadingDialog();
        mailContent.loadHtmlAndNotify(
                body.getBody().getBody(),
                MailComposeFragment$$Lambda$34.lambdaFactory$(this));
        originDraftBody = body.getBody();
        if (body.getBody().getAttachs().size() != originDraftHead.getAttachs().size()) {
            for (XRushFileInfo info : mailHead.getAttachs()) {
                attachments.remove(info);
            }
            attachments.addAll(body.getBody().getAttachs());
            captureOriginalState();
        }
    }

    /**
     * A scheduled or failed mail comes with its body already loaded, so there is no store fetch
     * and no loading dialog; the model keeps the message id.
     */
    public void editScheduled(XMailMessageHead emailHead, XMailBody emailBody) {
        sendMailModel = mailManager.createMailOutModel(emailHead.getMsgId());
        isFromDraft = false;
        isFromFailBundle = true;
        originDraftHead = emailHead;
        headerContainer.setSubject(emailHead.getSubject());
        updateAccountSpinner(emailHead.getEmail());
        addToContacts(emailHead.getTo());
        addCcContacts(emailHead.getCc());
        addBccContacts(emailHead.getBcc());
        showCcBccIfFilled();
        attachments.addAll(emailHead.getAttachs());
        captureOriginalState();
        mailContent.loadHtmlAndNotify(
                emailBody.getBody(),
                MailComposeFragment$$Lambda$24.lambdaFactory$(this)
        );
        originDraftBody = emailBody;
    }

    final void onForwardedMailLoaded() {
        // Makes the page editable and records its HTML as the baseline, without moving focus.
        mailContent.executeJavascript(HTMLBuilder.getContentEditableScript());
        mailContent.requestHtmlContent(MailComposeFragment$$Lambda$43.lambdaFactory$(this));
    }

    /**
     * Changes only the activity's account selector, and only when the activity implements
     * EmailAccountSpinnerUpdater; an empty email selects the primary account. mailAccount is not
     * changed here.
     */
    private void updateAccountSpinner(String email) {
        if (getActivity() != null && getActivity() instanceof EmailAccountSpinnerUpdater) {
            if (TextUtils.isEmpty(email)) {
                ((EmailAccountSpinnerUpdater)getActivity()).updateAccount(mailManager.primaryMailAccount());
            } else {
                ((EmailAccountSpinnerUpdater)getActivity()).updateAccount(email);
            }
        }
    }

    /**
     * Stores trimmed header strings and the account email, and copies the attachment elements into
     * originAttachments; requestExit later compares the same trimmed getters.
     */
    private void captureOriginalState() {
        originAccountEmail = mailAccount.getEmail();
        originToContacts = headerContainer.getToContactsTrimmed();
        originCcContacts = headerContainer.getCcContactsTrimmed();
        originBccContacts = headerContainer.getBccContactsTrimmed();
        originSubject = headerContainer.getSubjectTrimmed();
        originAttachments.clear();
        for (int i = 0; i < attachments.size(); i++) {
            originAttachments.add(attachments.get(i));
        }
    }

    /**
     * Receives a successfully loaded original body.
     */
    interface OriginalMailLoadedCallback {
        void onOriginalMailLoaded(MailBodyResponse body);
    }

    /**
     * Without force, a cached body whose status is SUCCEED goes straight to the callback.
     * Otherwise the loading dialog shows, the store value is subscribed to and a load is
     * requested; subscribing first means a result emitted during the load call still reaches the
     * handler.
     */
    private void loadOriginalMail(String email, String mailID, OriginalMailLoadedCallback callback, boolean isForced) {
        // check cache
        ObservableValue<MailBodyResponse> value = mailStore.observeMailBody(email, mailID, false);

        if (!isForced && value.getValue() != null && value.getValue().getStatus() == XLoadMailMessageBodyStatus.SUCCEED) {
            // loaded
            callback.onOriginalMailLoaded(value.getValue());
        } else {
            // show loading dialog
            showLoadingDialog();
            // handle the body once the store emits it
            addSubscription(bodySubscription = value.subscribe(MailComposeFragment$$Lambda$25.lambdaFactory$(this, value, callback, email, mailID)));
            // trigger loading
            mailManager.loadMailMessageBody(email, mailID, false);
        }
    }

    /**
     * The check uses the store value's current content, not the emitted argument. On success the
     * dialog closes, the subscription ends and the callback runs once. Any other emission, such as
     * a failed or pending status, requests the body again 1000 ms later, so retries go on with
     * each further emission until one succeeds or the activity ends.
     */
    final void onOriginalMailBodyLoaded(ObservableValue<MailBodyResponse> value, OriginalMailLoadedCallback callback, String email, String mailID, MailBodyResponse responseBody) {
        if (value.getValue() != null && value.getValue().getStatus() == XLoadMailMessageBodyStatus.SUCCEED) {
            postDismissLoading();
            if (bodySubscription != null)
                bodySubscription.unsubscribe();
            callback.onOriginalMailLoaded(value.getValue());
        } else {
            // not loaded yet: request the body again after a second
            scrollView.postDelayed(() -> reloadMailBody(email, mailID), 1000);
        }
    }

    private void reloadMailBody(String email, String mailID) {
        // Stops the retry loop once the activity is gone or finishing.
        if (getActivity() == null
                || getActivity().isFinishing()) {
            return;
        }

        mailManager.loadMailMessageBody(email, mailID, false);
    }

    private void showLoadingDialog() {
        // A dialog that is already showing is reused, so repeated calls do not stack dialogs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(getActivity(),
                    getString(R.string.hint_please_waiting),
                    getString(R.string.mail_loading_original_email)
            );
            // Cancelling is allowed, and the cancel handler leaves the compose screen.
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(MailComposeFragment$$Lambda$26.lambdaFactory$(this));
        }
    }

    static void access$lambda$25(MailComposeFragment fragment, DialogInterface dialog) {
        fragment.onLoadingCancelled(dialog);
    }

    /**
     * Backing out of the loading dialog ends the screen with result 0, unless the activity is
     * already finishing.
     */
    private void onLoadingCancelled(DialogInterface dialog) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            setResultCode(0);
            getActivity().finish();
        }
    }

    private void postDismissLoading() {
        // The dismissal is posted to the root view's queue, so it runs after the UI work already
        // queued there; without a view, nothing happens.
        if (getView() != null) {
            getView().post(MailComposeFragment$$Lambda$27.lambdaFactory$(this));
        }
    }

    final void hideLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void setMailAccount(XMailAccount account) {
        // The signature script is handed to mailContent.whenLoaded rather than run now, so it is
        // applied to the loaded page.
        mailAccount = account;
        mailContent.whenLoaded(MailComposeFragment$$Lambda$28.lambdaFactory$(this, account));
    }

    static void access$lambda$27(MailComposeFragment fragment, XMailAccount account) {
        fragment.applySignatureScript(account);
    }

    /**
     * An empty email, as in all-inboxes mode, stands for the primary account.
     */
    private XMailAccount findAccount(String email) {
        String accountEmail = TextUtils.isEmpty(email) ? mailManager.primaryMailAccount() : email;
        // Linear search by exact email; returns null when no account matches.
        for (XMailAccount account : mailManager.getMailAccounts()) {
            if (TextUtils.equals(account.getEmail(), accountEmail)) {
                return account;
            }
        }
        return null;
    }

    private void applySignatureScript(XMailAccount account) {
        // Writes the account's signature into the editor through script.
        mailContent.executeJavascript(HTMLBuilder.getSignatureScript(getContext(), account));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // forward to header container
            case 200:
            case 201:
            case 202:
                // Request codes 200 to 202 belong to the header and are passed on unchanged.
                headerContainer.onActivityResult(requestCode, resultCode, data);
                break;
            case 1050:
                if (data != null) {
                    // Code 1050 carries picked file paths, plus a flag for sending originals
                    // uncompressed; without data it does nothing.
                    handlePickedPaths(data.getStringArrayListExtra("EXTRA_RESULT_PATHS"),
                            data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false));
                }
                break;
        }
    }

    /**
     * Paths whose files do not exist are dropped; when none remain, nothing is attached.
     */
    private void handlePickedPaths(List<String> paths, boolean isOriginal) {
        ArrayList<String> validSources = new ArrayList<>();
        for (String path: paths) {
            if (FileUtil.fileExists(path)) {
                validSources.add(path);
            }
        }
        if (validSources.size() > 0) {
            attachPickedPaths(validSources, isOriginal);
        }
    }

    private void attachPickedPaths(List<String> paths, boolean isOriginal) {
        // Originals are appended unchanged at the end of the list; otherwise each path is
        // compressed on its own before it is attached.
        if (isOriginal) {
            for (String path: paths) {
                XRushFileInfo info = MailSendUtils.createFileInfo(path, sendMailModel.getMailId(), mailAccount.getEmail(), XRushFileType.PHOTO);
                attachments.add(attachments.count(), info);
            }
        } else {
            Observable.from(paths).subscribe(MailComposeFragment$$Lambda$29.lambdaFactory$(this));
        }
    }

    static void access$lambda$28(MailComposeFragment fragment, String path) {
        fragment.compressPickedPhoto(path);
    }

    /**
     * Each path is sized as a single-item list, so every photo finishes on its own.
     */
    private void compressPickedPhoto(String path) {
        ChatHelper.predictCompressedPhotoSizes(Collections.singletonList(path), false)
                .subscribe(MailComposeFragment$$Lambda$38.lambdaFactory$(this));
    }

    final void handleResizeInfo(ChatHelper.ResizeInfo resizeInfo) {
        // The prepared file path arrives on the main thread and is posted to the attachment
        // container together with the source path. An error is only logged, and that photo is not
        // attached.
        ChatHelper.prepareSendingPhotos(Collections.singletonList(resizeInfo))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.error(TAG, "onError: "+throwable.getMessage());
                    }

                    @Override
                    public void onNext(Object object) {
                        attachmentsContainer.post(MailComposeFragment$$Lambda$39.lambdaFactory$(MailComposeFragment.this, resizeInfo.path, (String) object));
                    }
                });
    }

    /**
     * Attaches the compressed copy of a picked photo under the picked file's name.
     */
    final void onPhotosResolved(String sourcePath, String compressedPath) {
        XRushFileInfo info = MailSendUtils.createFileInfo(
                new ImageResource(compressedPath, ImageResource.SubType.ATTACHMENT).getPath(),
                sendMailModel.getMailId(), mailAccount.getEmail(), XRushFileType.PHOTO);
        // The display name comes from the picked file, not the compressed copy; for example,
        // /sdcard/DCIM/IMG_1.jpg is named IMG_1.jpg.
        info.mName = new File(sourcePath).getName();
        // Appends at the end of the list.
        attachments.add(attachments.count(), info);
    }

    private void removeAttachment(XRushFileInfo info) {
        attachments.remove(info);
    }

    public void addToContact(XRushContact contact) {
        headerContainer.addToContact(contact);
    }

    public void addToContacts(List<XRushContact> contacts) {
        headerContainer.addToContacts(contacts);
    }

    public void addCcContacts(List<XRushContact> contacts) {
        headerContainer.addCcContacts(contacts);
    }

    public void addBccContacts(List<XRushContact> contacts) {
        headerContainer.addBccContacts(contacts);
    }

    /**
     * With invalid recipients the screen stays and nothing is saved. When header, account and
     * attachments all match the snapshot, the body is checked asynchronously; any header or
     * attachment change goes straight to the exit sheet.
     */
    public void requestExit() {

        if (!headerContainer.validateRecipients()) {
            return;
        }
        InputMethodUtil.hideSoftInput(getActivity());
        if (TextUtils.equals(originToContacts, headerContainer.getToContactsTrimmed())
                && TextUtils.equals(originCcContacts, headerContainer.getCcContactsTrimmed())
                && TextUtils.equals(originBccContacts, headerContainer.getBccContactsTrimmed())
                && TextUtils.equals(originSubject, headerContainer.getSubjectTrimmed())
                && TextUtils.equals(originAccountEmail, mailAccount.getEmail())
                && isSameAttachments(originAttachments, attachments) ) {
            mailContent.requestHtmlContent(MailComposeFragment$$Lambda$30.lambdaFactory$(this));
        } else {
            MailExitComposingDialogFragment.showExitDialog(getFragmentManager(), isFromDraft);
        }
    }

    static void access$lambda$29(MailComposeFragment fragment, MailBodyWebView.HtmlContent content) {
        fragment.checkBodyBeforeExit(content);
    }

    private void checkBodyBeforeExit(MailBodyWebView.HtmlContent content) {
        // A body equal to the baseline, or an empty body, counts as unedited. A failed mail is
        // then saved. A new mail that was autosaved goes through finishCompose, which deletes
        // that draft. Anything else just finishes.
        if (TextUtils.equals(originBodyContent, content.bodyHtml) || TextUtils.isEmpty(content.bodyHtml)) {
            setResultCode(2);
            if (isFromFailBundle) {
                saveAndExit();
            } else if (!isFromDraft && isDraftEverSaved) {
                finishCompose();
            } else {
                getActivity().finish();
            }
        } else {
            // The sheet is told to treat the mail as a draft when it came from a draft or from a
            // failed mail.
            MailExitComposingDialogFragment.showExitDialog(getFragmentManager(), isFromDraft || isFromFailBundle);
        }

    }

    /**
     * Builds the model from the editor and saves it as a draft before leaving.
     */
    public void saveAndExit() {
        withSendModel(MailComposeFragment$$Lambda$31.lambdaFactory$(this));
    }

    static void access$lambda$30(MailComposeFragment fragment, XSendMailModel send) {
        fragment.sendOnUiThread(send);
    }

    private void sendOnUiThread(XSendMailModel send) {
        // The save runs on the UI thread whatever thread delivers the model.
        getActivity().runOnUiThread(MailComposeFragment$$Lambda$36.lambdaFactory$(this, send));
    }

    static void access$lambda$35(MailComposeFragment fragment, XSendMailModel send) {
        fragment.saveDraftAndExit(send);
    }

    /**
     * Saves through the manager, starts the draft save service with the same model, then leaves
     * with result 2.
     */
    private void saveDraftAndExit(XSendMailModel send) {
        mailManager.saveMailDraft(send, false);
        SendingMailService.startSaveDraft(getContext(), send);
        setResultCode(2);
        getActivity().finish();
    }

    public void autoSaveDraft() {
        // Before any entry point or restore has created a model there is nothing to save.
        if (sendMailModel != null) {
            withSendModel(MailComposeFragment$$Lambda$32.lambdaFactory$(this));
        }
    }

    static void access$lambda$31(MailComposeFragment fragment, XSendMailModel send) {
        fragment.saveOnUiThread(send);
    }

    private void saveOnUiThread(XSendMailModel send) {
        // Posted to the UI thread like the exit save.
        getActivity().runOnUiThread(MailComposeFragment$$Lambda$37.lambdaFactory$(this, send));
    }

    static void access$lambda$36(MailComposeFragment fragment, XSendMailModel send) {
        fragment.saveDraftSilently(send);
    }

    private void saveDraftSilently(XSendMailModel send) {
        // Setting the flag makes later sends delete this draft and later exits discard it or write
        // the original back.
        isDraftEverSaved = true;
        mailManager.saveMailDraft(send, false);
    }

    /**
     * Asynchronous: the action runs only after the web view returns its HTML, never during this
     * call.
     */
    private void withSendModel(Action1<XSendMailModel> action) {
        mailContent.requestHtmlContent(MailComposeFragment$$Lambda$33.lambdaFactory$(this, action));
    }

    static void access$lambda$32(MailComposeFragment fragment, Action1<XSendMailModel> action, MailBodyWebView.HtmlContent htmlContent) {
        fragment.fillAndRun(action, htmlContent);
    }

    /**
     * Copies the live attachments into a plain list and writes the trimmed subject, the untrimmed
     * contacts, the account email, the server time, the raw HTML and the plain-text body into the
     * shared model. The action gets that same model, so each call overwrites what the last one
     * wrote.
     */
    private void fillAndRun(Action1<XSendMailModel> fillAction, MailBodyWebView.HtmlContent htmlContent) {

        ArrayList<XRushFileInfo> attachments = new ArrayList<>();

        for (int i = 0; i < this.attachments.size(); i++) {
            attachments.add(this.attachments.get(i));
        }

        MailSendUtils.fillSendMailModel(
                sendMailModel,
                headerContainer.getSubjectTrimmed(),
                mailAccount.getEmail(),
                Clock.getServerTime(),
                headerContainer.getToContacts(),
                headerContainer.getCcContacts(),
                headerContainer.getBccContacts(),
                attachments,
                htmlContent.rawHtml,
                htmlContent.bodyText
        );
        fillAction.call(sendMailModel);
    }

    /**
     * Called by the exit sheet while it is still closing, so the exit runs after it.
     */
    public void discardAndExit() {
        getView().post(MailComposeFragment$$Lambda$35.lambdaFactory$(this));
    }

    /**
     * A failed or scheduled mail gets its original content written back and result 2. An edited
     * draft gets its original written back only if an autosave changed it, and result 0. A new
     * mail has any autosaved draft under its id deleted, and result 0.
     */
    public void finishCompose() {
        if (isFromFailBundle) {
            fillFromDraft();
            setResultCode(2);
        } else if (isFromDraft) {
            if (isDraftEverSaved) {
                fillFromDraft();
            }
            setResultCode(0);
        } else {
            mailManager.deleteMailDraft(sendMailModel.getMailId());
            setResultCode(0);
        }

        getActivity().finish();
    }

    /**
     * Overwrites the model with the head and body held since opening. originDraftHead and
     * originDraftBody must be non-null. They are set only by editDraft, editScheduled or state
     * restore.
     */
    private void fillFromDraft() {
        MailSendUtils.fillSendMailModel(
                sendMailModel,
                originDraftHead.getSubject(),
                originDraftHead.getEmail(),
                originDraftHead.getTime(),
                originDraftHead.getTo(),
                originDraftHead.getCc(),
                originDraftHead.getBcc(),
                originDraftHead.getAttachs(),
                originDraftBody.getBody(),
                originDraftBody.getPreview()
        );
        // The true flag separates this write-back from the saves made while editing.
        mailManager.saveMailDraft(sendMailModel, true);
    }

    /**
     * Order matters: entries are compared pairwise by key and location, so [A, B] and [B, A]
     * differ, and so do lists of different size.
     */
    private static boolean isSameAttachments(List<XRushFileInfo> attachments, ObservableArrayList<XRushFileInfo> newAttachments) {
        boolean isSame = false;
        if (attachments.size() == newAttachments.size()) {
            for (int i = 0; i < attachments.size(); i++) {
                XRushFileInfo a1 = attachments.get(i);
                XRushFileInfo a2 = newAttachments.get(i);
                if (!TextUtils.equals(a1.getKey(), a2.getKey())
                        || !TextUtils.equals(a1.getLocation(), a2.getLocation())) {
                    return isSame;
                }
            }
            isSame = true;
        }
        return isSame;
    }

    private void setResultCode(int resultCode) {
        Intent intent = new Intent();
        // The result always carries msg_id, empty when no model exists.
        intent.putExtra("msg_id",sendMailModel!= null ? sendMailModel.getMailId():"");
        getActivity().setResult(resultCode, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first autosave comes 15 seconds after resuming.
        autoSaveHandler.scheduleAutoSave();
    }

    @Override
    public void onPause() {
        // Pending autosaves stop first, then one save runs now, unless the activity is finishing
        // and exit has already handled saving.
        autoSaveHandler.cancelAutoSave();
        if (getActivity() != null && !getActivity().isFinishing()) {
            autoSaveDraft();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("original_mail", originalMail);
        outState.putSerializable("send_mail_model", sendMailModel);
        outState.putSerializable("mail_account", mailAccount);
        // The attachments are copied into an ArrayList so the bundle gets a serializable list.
        outState.putSerializable("attachment_list", new ArrayList<>(attachments.asList()));
        outState.putSerializable("is_draft_ever_saved", isDraftEverSaved);
        outState.putSerializable("is_from_draft", isFromDraft);
        outState.putSerializable("is_from_fail_bundle", isFromFailBundle);
        outState.putSerializable("origin_draft_head", originDraftHead);
        outState.putSerializable("origin_draft_body", originDraftBody);
        outState.putSerializable("origin_mail_body_content", originBodyContent);
        outState.putSerializable("origin_mail_to_contacts", originToContacts);
        outState.putSerializable("origin_mail_cc_contacts", originCcContacts);
        outState.putSerializable("origin_mail_bcc_contacts", originBccContacts);
        outState.putSerializable("origin_mail_subject", originSubject);
        outState.putSerializable("origin_mail_account", originAccountEmail);
        outState.putSerializable("origin_mail_attachments", originAttachments);
        // The header saves its own contacts into the same bundle.
        headerContainer.saveContactState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            originalMail = (XMailMessageHead) savedInstanceState.getSerializable("original_mail");
            sendMailModel = (XSendMailModel) savedInstanceState.getSerializable("send_mail_model");
            headerContainer.restoreContactState(savedInstanceState);

            // With a model, the account selector, the body and the attachments come from the
            // model; mailAccount is read from the bundle only when there is no model.
            if (sendMailModel != null) {
                updateAccountSpinner(sendMailModel.getEmail());
                restoreBodyContent();

                // Restored attachments go in front of any already in the list.
                this.attachments.addAll(0, sendMailModel.getAttachs());
            } else {
                mailAccount = (XMailAccount) savedInstanceState.getSerializable("mail_account");
                this.attachments.addAll(0, (ArrayList<XRushFileInfo>) savedInstanceState.getSerializable("attachment_list"));
            }

            showCcBccIfFilled();

            isDraftEverSaved = savedInstanceState.getBoolean("is_draft_ever_saved");
            isFromDraft = savedInstanceState.getBoolean("is_from_draft");
            isFromFailBundle = savedInstanceState.getBoolean("is_from_fail_bundle");
            originDraftHead = (XMailMessageHead) savedInstanceState.getSerializable("origin_draft_head");
            originDraftBody = (XMailBody) savedInstanceState.getSerializable("origin_draft_body");
            originBodyContent = savedInstanceState.getString("origin_mail_body_content");
            originToContacts = savedInstanceState.getString("origin_mail_to_contacts");
            originCcContacts = savedInstanceState.getString("origin_mail_cc_contacts");
            originBccContacts = savedInstanceState.getString("origin_mail_bcc_contacts");
            originSubject = savedInstanceState.getString("origin_mail_subject");
            originAccountEmail = savedInstanceState.getString("origin_mail_account");
            // Appends to the final snapshot list rather than replacing it.
            originAttachments.addAll((ArrayList<XRushFileInfo>) savedInstanceState.getSerializable("origin_mail_attachments"));

        }

    }

    private void restoreBodyContent() {
        // Reloads the saved HTML and makes it editable again once it has loaded.
        mailContent.loadHtmlAndNotify(sendMailModel.getContent(), this::resetEditorScript);
    }

    final void resetEditorScript() {
        mailContent.executeJavascript(HTMLBuilder.getContentEditableScript());
    }

    @Override
    public void onAddAttachment() {
        InputMethodUtil.hideSoftInput(getActivity());
        // The picker opens 200 ms later, after the keyboard has been asked to hide.
        getView().postDelayed(this::openPicturePicker, 200);
    }

    final void openPicturePicker() {
        MailPickPictureFragment.show(this);
    }

    /**
     * An activity implements this to show which account is sending.
     */
    public interface EmailAccountSpinnerUpdater {
        void updateAccount(String email);
    }

    /**
     * Each message saves a draft and queues the next one 15 seconds later, so while resumed saves
     * run at 15, 30 and 45 seconds and onward. cancelAutoSave removes every pending message, which
     * ends the chain.
     */
    private class AutoSaveDraftHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            autoSaveDraft();
            scheduleNextSave();
        }

        private void scheduleAutoSave() {
            sendMessageDelayed(obtainMessage(), 15000);
        }

        private void scheduleNextSave() {
            scheduleAutoSave();
        }

        private void cancelAutoSave() {
            removeCallbacksAndMessages(null);
        }

    }

}
