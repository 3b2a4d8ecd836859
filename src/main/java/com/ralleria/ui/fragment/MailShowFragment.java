/*
 * Shows a single mail. The message head comes from the conversation, main-list or search stores,
 * or from saved state, and once content is marked ready the fragment loads the head if it is still
 * missing. It then binds subject, head, body and attachments into a data-bound layout. The body
 * arrives through an observable value: a LOADING status requests it again a second later, and
 * other statuses render it and scan its text for chat keywords. Attachments are listed by an
 * adapter whose items share per-file status fields with download-store subscriptions, which drive
 * automatic downloads, manual retries and opening files. A chat tip popup above the bottom action
 * bar appears at most once per fragment, gated by stored preferences.
 */
package com.ralleria.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.api.download.FileDownloadHttpException;
import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.api.download.DownloadApi;
import com.ralleria.api.login.http.entity.HttpErrorResponse;
import com.ralleria.application.RalleRia;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.download.DownloadStore;
import com.ralleria.flux.Action;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.log.LogUtils;
import com.ralleria.mail.MailConversationListStore;
import com.ralleria.mail.MailMainListStore;
import com.ralleria.mail.MailSearchStore;
import com.ralleria.mail.MailStore;
import com.ralleria.mail.model.MailActionBarController;
import com.ralleria.mail.model.MailAllInfoItem;
import com.ralleria.mail.model.MailBodyResponse;
import com.ralleria.mail.service.DownloadAttachmentService;
import com.ralleria.mail.utils.AttachementUtils;
import com.ralleria.mail.utils.MailActionUtils;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.me.ReportStore;
import com.ralleria.model.LoadingState;
import com.ralleria.resource.DocumentResource;
import com.ralleria.resource.ResourceType;
import com.ralleria.ui.activity.MailShowActivity;
import com.ralleria.ui.activity.PicturePreviewActivity;
import com.ralleria.ui.binding.BindingAdapter;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.fragment.bottomSheet.MailOpenFileDialogFragment;
import com.ralleria.ui.model.AttachmentStatusModel;
import com.ralleria.ui.widget.MailBodyWebView;
import com.ralleria.ui.widget.RushAlertDialog;
import com.ralleria.utils.ErrorCodeToToastUtil;
import com.ralleria.utils.FileUtil;
import com.ralleria.utils.NetworkUtil;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.XLoadMailMessageBodyStatus;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XRushConversation;
import com.weldera.rush.core.XRushFileInfo;
import com.weldera.rush.core.XRushFileSource;
import com.weldera.rush.core.XRushFileType;
import com.weldera.rush.core.XRushGroup;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements CurrentMailGetter so the action bar controller, which is built with this fragment in
 * onViewCreated, can read the shown mail through getMail.
 */
public final class MailShowFragment extends FragmentNode implements MailActionBarController.CurrentMailGetter {
    static final String TAG = MailShowFragment.class.getSimpleName();

    /**
     * These ids match the lookups in the generated ViewBinder. The fields are package-visible so
     * that class, in the same package, can assign them.
     */
    @Bind(R.id.retry_mail_body)
    View retryLoadMailBody;
    @Bind(R.id.attachments_recycler_view)
    RecyclerView attachmentsRecyclerView;
    @Bind(R.id.webview)
    MailBodyWebView mailBodyWebView;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.bottom_action_bar)
    View bottomActionBar;

    /**
     * No store or manager field is assigned in this class; inject hands the fragment to the
     * NodeGraph for that. They must be set before onViewCreated uses them.
     */
    MailStore mailStore;
    IMailManager mailManager;
    IPreferenceManager preferenceManager;
    MailMainListStore mailMainListStore;
    MailSearchStore mailSearchStore;
    MailConversationListStore mailConversationListStore;
    DownloadApi downloadApi;
    DownloadStore downloadStore;
    ContactStore contactStore;
    ConversationStore conversationStore;
    ReportStore reportStore;
    AccountStore accountStore;
    PersonalPreferenceStore personalPreferenceStore;

    private MailActionBarController actionBarController;
    /**
     * Set in onViewCreated, showMailHead or from saved state. A null value means no mail has been
     * found yet, which getMail, showChatPopup and refreshIfAlive each check.
     */
    private MailAllInfoItem mailInfoItem;
    /**
     * Holds the list last handed to the attachment adapter, so that copyCachedAttachments can
     * match preview results against it. It stays null until showAttachments swaps in an adapter.
     */
    private List<XRushFileInfo> attachments;//for copy from cache
    /**
     * Kept so that updateBody can end the body subscription once a SUCCEED response has arrived.
     */
    private Subscription bodySubscription;
    private String subject;

    /**
     * Holds one status field per file id, created lazily by getStatusField. The adapter item, the
     * download subscriber and saveLocation all write the same observable, so the item view follows
     * whichever writes last.
     */
    private final Map<String, StoreField<AttachmentStatusModel>> statusFieldMap = new HashMap<>();
    /**
     * Records file ids already auto-downloaded by this fragment, so rebinding an item does not
     * start the same automatic download twice.
     */
    final Set<String> autoDownloadedIds = new HashSet<>();
    /**
     * Records file ids whose download-status stream subscribeDownload has already subscribed to,
     * giving each file at most one such subscriber.
     */
    private final Set<String> downloadingIds = new HashSet<>();

    /**
     * Holds work queued by runWhenReady before markContentReady has run; markContentReady posts
     * it.
     */
    private Runnable pendingRunnable;
    private boolean isReady = false;
    /**
     * Read from the arguments in onViewCreated. When false, the action bar controller is not
     * bound, and no group subscriptions or chat tips are set up.
     */
    private boolean showChatTip = true;
    /**
     * Set when a keyword matches while the fragment is not resumed, so that onResume can show the
     * tip later.
     */
    private boolean showKeywordTip = false;
    /**
     * Set by showChatPopup so this fragment instance never shows a second popup.
     */
    private boolean popupShown = false;

    @Override
    public void inject(NodeGraph injector) {
        injector.injectMailShowFragment(this);
    }

    /**
     * Binds the current mailInfoItem into the views and wires up its live updates; with no item,
     * the host activity is finished. mailHead is a snapshot taken here, and later head changes
     * reach the view through refreshHead. It needs the bound views, so it runs only after
     * onViewCreated, through runWhenReady or showMailHead.
     */
    public void refreshIfAlive() {
        if (mailInfoItem == null) {
            getActivity().finish();
        } else {
            XMailMessageHead mailHead = mailInfoItem.getHeadValue().getValue();
            subject = mailHead.getSubject();
            binding.setVariable(80, subject);
            // For a mail whose folder id is TRASH the fragment watches delete actions, otherwise
            // trash actions. Both handlers finish the activity when the action reports state 1.
            if (isInFolder(mailHead, "TRASH")) {
                addSubscription(mailStore.observeDeleteAction(mailHead)
                                        .subscribe(action -> finishOnTrash(action)));
            } else {
                addSubscription(mailStore.observeTrashAction(mailHead)
                                        .subscribe(action -> finishOnResult(action)));
            }
            binding.setVariable(54, mailHead);
            addSubscription(mailInfoItem.getHeadValue()
                    .subscribe(head -> refreshHead(mailHead, head)));

            // markRead calls the manager only if the head is not already marked read.
            markRead(mailHead);
            ObservableValue<MailBodyResponse> bodyValue = mailInfoItem.getBodyValue();
            // The subscription is stored so that updateBody can unsubscribe it once the body
            // status is SUCCEED.
            addSubscription(bodySubscription = bodyValue
                    .subscribe(o -> {
                        onBodyResponse(mailHead, bodyValue, o);
                    }));
            // A body that has already succeeded with loading state NO_MORE is rendered straight
            // from the cached value. Any other state asks the manager to load the body again.
            if (bodyValue.getValue().getStatus() == XLoadMailMessageBodyStatus.SUCCEED && bodyValue.getValue()
                    .getLoadingState() == LoadingState.NO_MORE) {

                updateBody(bodyValue);
            } else {
                loadMailBody(mailHead);
            }

            // Each tap on the retry view requests the body again for the same head.
            RxView.clicks(retryLoadMailBody).subscribe(aVoid -> reloadBodyOnEvent(mailHead, aVoid));
            binding.executePendingBindings();
            // Shows the attachments listed on the head. updateBody later passes the body's own
            // list, which replaces the adapter only if the item count differs.
            showAttachments(mailHead, mailHead.getAttachs());
            // Chat-state subscriptions keyed by the mail uid are created only when the chat bar is
            // enabled.
            if (showChatTip) {
                subscribeGroup(mailHead.mMailUid);
            }
            // skip(1) drops the first emission of the report-success stream, so only later report
            // results raise a toast.
            addSubscription(reportStore.getReportSuccess().observe()
                    .skip(1).subscribe(aBoolean -> onStatusChanged(aBoolean)));
        }
    }

    /**
     * Closes the screen when the delete action reports state 1, but only while the fragment still
     * has an activity.
     */
    private void finishOnTrash(Action action) {
        if (action.getState() == 1 && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Makes the same state-1 check as finishOnTrash, applied to the trash action for mails outside
     * the TRASH folder.
     */
    private void finishOnResult(Action action) {
        if (action.getState() == 1 && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Rebinds the updated head and re-runs showAttachments with the attachment list from the new
     * head.
     */
    private void refreshHead(XMailMessageHead mailHead, XMailMessageHead head) {
        binding.setVariable(54, head);
        showAttachments(head, head.getAttachs());
    }

    /**
     * While the status is LOADING, this polls: it posts a body request 1000 ms later on the retry
     * view's handler, and the next response comes back through the same value subscription. Any
     * other status goes to updateBody. For example, LOADING, then a request a second later, then
     * SUCCEED renders the body.
     */
    final void onBodyResponse(XMailMessageHead mailHead,
                              ObservableValue<MailBodyResponse> bodyValue,
                              MailBodyResponse bodyResponse) {

        if (bodyResponse.getStatus() == XLoadMailMessageBodyStatus.LOADING) {
            retryLoadMailBody.postDelayed(() -> {
                reloadBodyIfActive(mailHead);
            }, 1000);
        } else {
            updateBody(bodyValue);
        }
    }

    /**
     * Drops the delayed request if the activity is gone or finishing by the time the one-second
     * delay ends.
     */
    private void reloadBodyIfActive(XMailMessageHead mailHead) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            loadMailBody(mailHead);
        }
    }

    private void reloadBodyOnEvent(XMailMessageHead mailHead, Void aVoid) {
        loadMailBody(mailHead);
    }

    /**
     * On success, shows the submitted toast. On failure, a toast appears only when the report
     * store holds an error, which is cast to HttpErrorResponse, and that error maps to a non-empty
     * message.
     */
    private void onStatusChanged(Boolean aBoolean) {
        if (aBoolean) {
            Toast.makeText(RalleRia.getContext(), R.string.mail_feedback_submitted, Toast.LENGTH_SHORT)
                    .show();
        } else if (reportStore.getReportError().getValue() != null) {
            final String errorMsg = ErrorCodeToToastUtil.getHttpErrorMessage((HttpErrorResponse) reportStore
                                                                                     .getReportError()
                                                                                     .getValue());
            if (!TextUtils.isEmpty(errorMsg)) {
                Toast.makeText(this.getContext(), errorMsg, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Exact match on the folder id; a null folder id gives false, because the folder argument is
     * always a literal here.
     */
    private boolean isInFolder(XMailMessageHead mailHead, String folder) {
        return TextUtils.equals(folder, mailHead.getFolderId());
    }

    /**
     * Works in three steps: it ends the body subscription once the status is SUCCEED, binds either
     * the empty-body flag or the response, and finally refreshes attachments from the body.
     */
    private void updateBody(ObservableValue<MailBodyResponse> mailBodyValue) {
        //如果数据更新完毕,取消订阅
        if (bodySubscription != null && mailBodyValue.getValue() != null && mailBodyValue.getValue()
                .getStatus() == XLoadMailMessageBodyStatus.SUCCEED) {
            bodySubscription.unsubscribe();
        }

        // A successful load whose body text is empty sets binding variable 25 to true and skips
        // the rendering branch. Every other case binds the whole response to variable 56.
        if (mailBodyValue.getValue() != null && mailBodyValue.getValue()
                .getStatus() == XLoadMailMessageBodyStatus.SUCCEED && mailBodyValue.getValue()
                .getBody() != null && TextUtils
                .isEmpty(mailBodyValue.getValue().getBody().getBody())) {
            binding.setVariable(25, true);
        } else {
            binding.setVariable(56, mailBodyValue.getValue());

            if (mailBodyValue.getValue()
                    .getStatus() == XLoadMailMessageBodyStatus.SUCCEED && mailBodyValue
                    .getValue()
                    .getBody() != null) {
                // Image saving in the web view is switched on only once a successful body is
                // present.
                mailBodyWebView.enableImageSaving(true, downloadStore, downloadApi);

                // Jsoup parses the HTML so that keyword matching runs on the document's text, not
                // on its markup.
                Document document = Jsoup.parse(mailBodyValue.getValue().getBody().getBody());
                final XMailMessageHead head = mailInfoItem.getHeadValue().getValue();
                // Skips the keyword check when chat tips are off, when the first-view tip is still
                // pending, or when this mail (email plus message id) has already had a tip.
                if (showChatTip && !isFirstMailView() && !hasKeywordTip(head.getEmail(), head.getMsgId())) {
                    // The resource string is split on comma-plus-space. Matching is a
                    // case-insensitive substring test and stops at the first hit: with keywords
                    // "meet, call", a body containing "Call me" matches on "call".
                    final String[] keywords = getResources().getString(R.string.mail_tochat_keyword).split(", ");
                    for (int i = 0; i < keywords.length; i++) {
                        if (document.text().toLowerCase().contains(keywords[i].toLowerCase())) {
                            // If the fragment is not resumed, the tip is deferred to onResume
                            // through showKeywordTip instead of being posted now.
                            if (isResumed() && isAdded()) {
                                showChatTipDelayed(R.string.mail_tochat_keyword_tip);
                            } else {
                                showKeywordTip = true;
                            }
                            break;
                        }
                    }
                }
            }
        }

        // Refreshes attachments from the body whenever a body object exists, whatever its status.
        if (mailBodyValue.getValue() != null && mailBodyValue.getValue()
                .getBody() != null) {
            showAttachments(mailInfoItem.getHeadValue().getValue(), mailBodyValue.getValue()
                    .getBody()
                    .getAttachs());
        }
    }

    /**
     * A null head clears any adapter, and a null or empty list leaves the current adapter as it
     * is. A new adapter is swapped in only when there is none yet or the item count differs. For
     * example, a head listing 2 files and then a body listing 3 swaps the adapter, while a later
     * list of 2 keeps it.
     */
    public void showAttachments(final XMailMessageHead head, final ArrayList<XRushFileInfo> attachs) {
        if (head == null) {
            if (attachmentsRecyclerView.getAdapter() != null) {
                attachmentsRecyclerView.setAdapter(null);
            }
            return;
        }

        if (attachs == null || attachs.size() == 0) {
            return;
        }

        if (attachmentsRecyclerView.getAdapter() == null || attachmentsRecyclerView.getAdapter()
                .getItemCount() != attachs
                .size()) {
            // Remembered for copyCachedAttachments, which matches preview results against this
            // list.
            this.attachments = attachs;
            attachmentsRecyclerView.swapAdapter(new BindingAdapter(new ObservableList() {
                @Override
                public BindingDelegate get(final int index) {
                    final XRushFileInfo info = attachs.get(index);
                    final int background = getAttachmentBackground(size(), index);
                    final StoreField<AttachmentStatusModel> field = getStatusField(info);
                    subscribeDownload(info);
                    // The auto-download set keeps the same file from being fetched again each time
                    // its item is rebound.
                    if (shouldAutoDownload(info) && !autoDownloadedIds.contains(info.getFileId())) {
                        autoDownloadedIds.add(info.getFileId());
                        downloadAttachment(info, true);
                    }
                    return new BindingDelegate(R.layout.card_mail_attachment_item)
                            .putValue(54, head)
                            .putValue(3, background)
                            .putObservable(76, field.observable())
                            .putValue(27, info)
                            .putClickListener(R.id.item_container, v -> onItemClick(field, info, v));
                }

                @Override
                public int size() {
                    return attachs.size();
                }

                // Status 1, or a recorded location whose file no longer exists, starts a manual
                // download. Status 3 opens the file. Other statuses, such as the 2 that
                // downloadAttachment sets, leave the tap without effect.
                void onItemClick(StoreField<AttachmentStatusModel> field, XRushFileInfo info, View itemView) {
                    if (field.getValue()
                            .getStatus() == 1 || (!TextUtils.isEmpty(info.getLocation())
                            && !FileUtil.fileExists(info.getLocation()))) {
                        downloadAttachment(info, false);
                    } else if (field.getValue().getStatus() == 3) {
                        openFile(info);
                    }
                }

                // only small attachments are fetched automatically
                private boolean shouldAutoDownload(XRushFileInfo info) {
                    // Every condition must hold: no usable local file, size at most 1024 * 1024 =
                    // 1,048,576 bytes, Wi-Fi connected, not active in the download store, and a
                    // store status that is null or neither 1 nor 4. For example, a 500 KB file
                    // with store status 2 qualifies, while a 2 MB file never does.
                    return (TextUtils.isEmpty(info.getLocation()) || !FileUtil.fileExists(info.getLocation())) && info
                            .getSize() <= 1024 * 1024 && NetworkUtil.isWifiConnected(MailShowFragment.this
                                                                                             .getContext())
                            && !downloadStore.isActive(info.getFileId()) && (downloadStore
                            .getStatus(info.getFileId())
                            .getValue() == null || (downloadStore.getStatus(info.getFileId())
                            .getValue() != 1 && downloadStore.getStatus(info.getFileId())
                            .getValue() != 4));
                }

                private void openFile(XRushFileInfo info) {
                    // Photos open in the preview gallery together with the other photo
                    // attachments. Every other type goes to the open-file dialog.
                    switch (info.getType()) {
                        case PHOTO:
                            final ArrayList<PicturePreviewActivity.UriInfo> uris = new ArrayList<>();
                            // Observable.from over an in-memory list emits synchronously, so
                            // toBlocking().first() returns the filtered list at once.
                            final List<XRushFileInfo> attachments = Observable.from(attachs)
                                    .filter(attachment -> attachment.getType() == XRushFileType.PHOTO)
                                    .toList()
                                    .toBlocking()
                                    .first();

                            // The start index is found by reference equality with the tapped info
                            // and defaults to 0. For example, tapping the second photo among three
                            // photos gives 1.
                            int initPosition = 0;
                            for (int i = 0; i < attachments.size(); i++) {
                                if (attachments.get(i) == info) {
                                    initPosition = i;
                                }
                            }

                            // Each photo becomes a UriInfo built from its attachment URI,
                            // thumbnail URI and local location. Request code 100 routes the
                            // gallery's result to onActivityResult.
                            uris.addAll(Observable.from(attachments).map(att -> new PicturePreviewActivity.UriInfo(AttachementUtils
                                    .getAttachmentUri(head.getEmail(), head.getMsgId(), att.getKey())
                                    .toString(), AttachementUtils.getThumbnailUri(head
                                    .getEmail(), head.getMsgId(), att.getKey()).toString(), att.mLocation, true)).toList().toBlocking().first());
                            PicturePreviewActivity.startForResult(MailShowFragment.this, uris, initPosition, 100);
                            break;
                        default:
                            openOtherFile(info);
                            break;
                    }
                }

                private void openOtherFile(XRushFileInfo info) {
                    MailOpenFileDialogFragment.show(MailShowFragment.this, info);
                }
            }), false);
        }
    }

    /**
     * For a manual download, this first subscribes to the store status. On status 2 it stops
     * listening, shows an HTTP error dialog if the result is a FileDownloadHttpException, and
     * schedules the background attachment service. Both manual and automatic paths then request
     * the resource from downloadApi and set the item's status to 2.
     */
    private void downloadAttachment(final XRushFileInfo info, boolean autoDownload) {

        if (!autoDownload) {
            addSubscription(downloadStore.getStatus(info.getFileId())
                                    .observe().subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failing status stream ends this one-off subscriber without
                            // touching the item status.
                            unsubscribe();
                        }

                        @Override
                        public void onNext(Object o) {
                            onDownloadStatus((Integer) o);
                        }

                        void onDownloadStatus(Integer o) {
                            if (o == 2) {
                                unsubscribe();

                                Object value = downloadStore.getResult(info.getFileId())
                                        .getValue();
                                if (value instanceof FileDownloadHttpException) {
                                    showHttpError((FileDownloadHttpException) value);
                                }

                                startAttachmentService(info);
                            }
                        }

                        // Parses the error body as JSON into HttpErrorResponse; a body Gson cannot
                        // parse is only logged. The dialog appears only when the mapped message is
                        // non-empty.
                        void showHttpError(FileDownloadHttpException value) {
                            HttpErrorResponse httpErrorResponse;
                            try {
                                httpErrorResponse = new Gson().fromJson(value.getResponseBodyMessage(), HttpErrorResponse.class);
                            } catch (JsonIOException | JsonSyntaxException e) {
                                LogUtils.error(TAG,
                                               "Cannot handle response of  message: " + value.getResponseBodyMessage() + ", code: " + value
                                                       .getCode());
                                return;
                            }

                            final String message = ErrorCodeToToastUtil.getHttpErrorMessage(httpErrorResponse);
                            if (!TextUtils.isEmpty(message)) {
                                new RushAlertDialog.Builder(MailShowFragment.this.getContext())
                                        .setMessage(message)
                                        .setPositiveButton(R.string.general_ok, (dialog, which) -> {
                                            dialog.dismiss();
                                        }).show();
                            }
                        }
                    }));
        }
        // The head is read at call time. The download URI is built from the account email, message
        // id and attachment key.
        final XMailMessageHead head = mailInfoItem.getHeadValue().getValue();
        downloadApi.downloadResource(info.getFileId(), info.getName(), AttachementUtils.getAttachmentUri(head
                                                                                                                 .getEmail(), head
                                                                                                                 .getMsgId(), info.getKey())
                                             .toString(), ResourceType.TYPE_DOCUMENT);
        // Marks the item as status 2 straight after the request, so taps are ignored until
        // subscribeDownload moves it to 1 or 3.
        getStatusField(info).setValue(AttachmentStatusModel.of(2));
    }

    /**
     * Subscribes once per file id. Store status 1 must come with a path to an existing file, which
     * is saved as the location and marks the item 3; a missing file marks it 1. Status 2 or a
     * stream error also marks it 1, and any other status leaves the field unchanged.
     */
    private void subscribeDownload(XRushFileInfo info) {
        if (downloadingIds.contains(info.getFileId())) {
            return;
        }
        downloadingIds.add(info.getFileId());
        addSubscription(downloadStore.getStatus(info.getFileId())
                                .observe()
                                .subscribe(new Subscriber<Object>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    // A failing status stream is shown as status 1, so the next
                                    // tap retries the download.
                                    @Override
                                    public void onError(Throwable e) {
                                        getStatusField(info).setValue(AttachmentStatusModel.of(1));
                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        handleDownloadStatus((Integer) o);
                                    }

                                    // The store result for status 1 is cast to a String path. A
                                    // path that does not exist on disk is treated like a failure.
                                    void handleDownloadStatus(Integer downloadStatus) {
                                        if (downloadStatus == 1) {
                                            String path = (String) downloadStore.getResult(info.getFileId())
                                                    .getValue();
                                            if (FileUtil.fileExists(path)) {
                                                info.mLocation = path;
                                                saveLocation(info);
                                                getStatusField(info).setValue(AttachmentStatusModel.of(3));
                                            } else {
                                                getStatusField(info).setValue(AttachmentStatusModel.of(1));
                                            }
                                        } else if (downloadStatus == 2) {
                                            getStatusField(info).setValue(AttachmentStatusModel.of(1));
                                        }

                                    }
                                })

        );
    }

    /**
     * Hands the current head and file to the service's scheduler; this is called after a manual
     * download reports status 2.
     */
    private void startAttachmentService(XRushFileInfo info) {
        DownloadAttachmentService.scheduleDownload(mailInfoItem.getHeadValue().getValue(), info);
    }

    /**
     * Creates the field lazily with computeStatus as its first value. Later calls return that same
     * field whatever the disk or store state, so only explicit setValue calls change it
     * afterwards.
     */
    private StoreField<AttachmentStatusModel> getStatusField(XRushFileInfo info) {
        final StoreField<AttachmentStatusModel> field;
        if (statusFieldMap.get(info.getFileId()) != null) {
            field = statusFieldMap.get(info.getFileId());
        } else {
            field = StoreField.of(AttachmentStatusModel.of(computeStatus(info)));
            statusFieldMap.put(info.getFileId(), field);
        }
        return field;
    }

    /**
     * Chooses the single selector for a count of 1, top for index 0, bottom for the last index,
     * and other in between. For example, with count 3: index 0 is top, 1 is other, 2 is bottom.
     */
    private int getAttachmentBackground(final int count, final int index) {
        return count == 1 ? R.drawable.attachment_item_single_selector : (index == 0 ? R.drawable
                .attachment_item_top_selector : (index == count - 1 ? R.drawable.attachment_item_bottom_selector : R.drawable
                .attachment_item_other_selector));
    }

    /**
     * An existing local file gives 3. Otherwise the download-store status is mapped: 0 or 4 gives
     * 2, 1 gives 3, and 2, 3 or any other value gives 1. No stored status also gives 1.
     */
    private int computeStatus(XRushFileInfo info) {
        if (!TextUtils.isEmpty(info.getLocation()) && FileUtil.fileExists(info.getLocation())) {
            return 3;
        } else if (downloadStore.getStatus(info.getFileId()) != null && downloadStore
                .getStatus(info.getFileId())
                .getValue() != null) {
            switch (downloadStore.getStatus(info.getFileId()).getValue()) {
                case 0:
                case 4:
                    return 2;
                case 1:
                    // For status 1 the store result is copied into the info's location without
                    // checking that the file exists.
                    info.mLocation = (String) downloadStore.getResult(info.getFileId()).getValue();
                    return 3;
                case 2:
                case 3:
                    return 1;
                default:
                    return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * Persists the path in the preference manager, keyed by file id with source MAIL, then marks
     * the item as status 3.
     */
    private void saveLocation(XRushFileInfo info) {
        preferenceManager.saveFilePath(info.getFileId(), info.mLocation, XRushFileSource.MAIL);
        getStatusField(info).setValue(AttachmentStatusModel.of(3));
    }

    /**
     * Skips the manager call for heads that are already read.
     */
    private void markRead(XMailMessageHead mailHead) {
        if (!mailHead.getIsRead()) {
            MailActionUtils.markAsRead(mailManager, mailHead, true);
        }
    }


    /**
     * Reads the arguments, then resolves the head: a fresh start searches the conversation list,
     * then the main list, then search results, while a restore uses the serialized head instead.
     * Loading waits for runWhenReady, so the view work happens only after content is marked ready.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mailBodyWebView.setProgressBar(progressBar);
        actionBarController = new MailActionBarController(this, this, mailManager);
        // Defaults to true when the argument is absent.
        showChatTip = getArguments().getBoolean(MailShowActivity.EXTRA_BOTTOM_ACTION_BAR, true);
        // Binding variable 6 receives the controller only when the chat bar is enabled; otherwise
        // it gets null.
        binding.setVariable(6, showChatTip ? actionBarController : null);
        binding.executePendingBindings();
        final String mailId = getArguments().getString(MailShowActivity.EXTRA_MAIL_ID);
        final String email = getArguments().getString(MailShowActivity.EXTRA_EMAIL);
        if (savedInstanceState == null) {
            XMailMessageHead mailHead = mailConversationListStore.findMessage(email, mailId);

            if (mailHead == null) {
                mailHead = mailMainListStore.findMailHead(email, mailId);
            }
            if (mailHead == null) {
                mailHead = mailSearchStore.findMessageHead(email, mailId);
            }

            if (mailHead != null) {
                mailInfoItem = mailStore.getMailInfo(mailHead);
            }
        } else {
            // The key matches the one written in onSaveInstanceState.
            final XMailMessageHead savedHead = (XMailMessageHead) savedInstanceState.getSerializable("mail_head");
            if (savedHead != null) {
                mailInfoItem = mailStore.getMailInfo(savedHead);
            }
        }

        // Email and mail id come from the arguments even on restore, so loadMailByIds can still
        // fetch the head if the restored item is null.
        runWhenReady(() -> loadMailByIds(email, mailId));
    }

    /**
     * With an item already present, this binds it immediately. Otherwise it hides the view, waits
     * for a non-null head in the store for these ids, and asks the manager to load that head;
     * showMailHead makes the view visible again.
     */
    final void loadMailByIds(String email, String mailId) {
        if (mailInfoItem != null) {
            refreshIfAlive();
        } else {
            addSubscription(mailStore.observeMailHead(email,
                                                      mailId)
                                    .observe().filter(head -> head != null)
                                    .subscribe(head -> showMailHead(head)));
            // The view stays invisible until showMailHead receives a head.
            getView().setVisibility(View.INVISIBLE);
            mailManager.loadMailMessageHead(email, mailId);
        }
    }

    private void showMailHead(final XMailMessageHead head) {
        getView().setVisibility(View.VISIBLE);
        mailInfoItem = mailStore.getMailInfo(head);
        refreshIfAlive();
    }

    /**
     * Remembers the runnable. If content is already ready and the activity is alive, it posts the
     * runnable to the view now and clears it; otherwise markContentReady posts it later. Posting
     * defers the work until after the current message on the main thread.
     */
    private void runWhenReady(Runnable runnable) {
        pendingRunnable = runnable;
        if (isReady && getActivity() != null && !getActivity().isFinishing()) {
            getView().post(pendingRunnable);
            pendingRunnable = null;
        }
    }

    /**
     * Marks the fragment ready and posts any runnable that was queued before readiness, provided
     * the view exists.
     */
    @Override
    protected void markContentReady() {
        super.markContentReady();
        isReady = true;
        if (pendingRunnable != null && getView() != null) {
            getView().post(pendingRunnable);
        }
    }

    /**
     * Saving the head lets a restore skip the store lookups. The head object must be Serializable,
     * or the cast throws.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mailInfoItem != null) {
            outState.putSerializable("mail_head", (Serializable) mailInfoItem.getHeadValue().getValue());
        }
    }

    /**
     * Releases the controller and the web view before the parent tears down the view.
     * actionBarController is assigned only in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        actionBarController.release();
        mailBodyWebView.release();
        super.onDestroyView();
    }

    @Override
    protected boolean usesDataBinding() {
        return true;
    }

    /**
     * Returns null until a mail item has been found.
     */
    @Override
    public XMailMessageHead getMail() {
        return mailInfoItem == null ? null : mailInfoItem.getHeadValue().getValue();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mail_show;
    }

    /**
     * Asks the manager for the body by account email and message id. It is used for the first
     * load, for LOADING polling and for retry taps.
     */
    private void loadMailBody(XMailMessageHead mailHead) {
        mailManager.loadMailMessageBody(mailHead.getEmail(), mailHead.getMsgId(), false);
    }

    /**
     * Request code 100 belongs to the photo preview. Its result may carry a "file_in_cache" map
     * from attachment URI to a cached file path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                final XMailMessageHead mailHead = mailInfoItem.getHeadValue().getValue();
                if (data == null || mailHead == null) {
                    return;
                }
                // A missing map ends handling; each entry is then processed on the io scheduler.
                final Map<String, String> files = (Map<String, String>) data.getSerializableExtra("file_in_cache");
                if (files == null) {
                    break;
                }

                addSubscription(Observable.from(files.entrySet()).observeOn(Schedulers.io())
                                        .subscribe(entry -> copyCachedAttachments(mailHead, entry)));
                break;
        }
    }


    /**
     * Finds the attachments whose URI equals the entry key and copies the cached file to a new
     * DocumentResource path on an io thread, updating the location. Back on the main thread, it
     * persists the location only if the activity is still alive.
     */
    private void copyCachedAttachments(final XMailMessageHead mailHead, Map.Entry<String, String> entry) {
        final String key = entry.getKey();
        final String filePath = entry.getValue();
        // Relies on the attachments field set by showAttachments.
        Observable.from(attachments).observeOn(Schedulers.io())
                .filter(info -> {
                    return TextUtils.equals(AttachementUtils.getAttachmentUri(mailHead.getEmail(), mailHead.getMsgId(), info
                            .getKey()).toString(), key);
                })
                .doOnNext(info -> {
                    // A new document resource named after the attachment provides the destination
                    // path for the copy.
                    final DocumentResource resource = new DocumentResource(info.getName());
                    final String newPath = resource.getPath();
                    FileUtil.copyFile(new File(filePath), new File(newPath));
                    info.mLocation = newPath;
                }).observeOn(AndroidSchedulers.mainThread())
                .filter(info -> {
                    return hasActivity(info);
                })
                .subscribe(info -> saveAttachment(info));
    }

    /**
     * Checks only the activity; the info argument is there to fit the filter.
     */
    final Boolean hasActivity(XRushFileInfo info) {
        return getActivity() != null && !getActivity().isFinishing();
    }

    final void saveAttachment(XRushFileInfo info) {
        saveLocation(info);
    }

    /**
     * The first-view tip takes priority over a deferred keyword tip. The keyword flag is cleared
     * once its tip has been scheduled.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (showChatTip) {
            if (isFirstMailView()) {
                showChatTipDelayed(R.string.mail_tochat_tip);
            } else if (showKeywordTip) {
                showChatTipDelayed(R.string.mail_tochat_keyword_tip);
                showKeywordTip = false;
            }
        }
    }

    /**
     * Defaults to true while unset; showChatPopup sets it to false through markFirstMailViewed.
     */
    private boolean isFirstMailView() {
        return RalleRia.getRuntime()
                .getInstrumentation()
                .getPreference()
                .getBoolean("first_mail_view", true);
    }

    /**
     * The key is the email concatenated directly with the message id, with no separator.
     */
    private boolean hasKeywordTip(String email, String mailId) {
        return RalleRia.getRuntime()
                .getInstrumentation()
                .getPreference()
                .getStringSet("mail_view_keyword_tip", new HashSet<String>())
                .contains(email + mailId);
    }

    private void markFirstMailViewed() {
        RalleRia.getRuntime()
                .getInstrumentation()
                .getPreference()
                .putBoolean("first_mail_view", false);
    }

    /**
     * Copies the stored set into a new HashSet, adds this mail's key, and writes the whole set
     * back.
     */
    private void addKeywordTip(String email, String mailId) {
        final Set<String> tips = new HashSet<>(RalleRia.getRuntime()
                                                       .getInstrumentation()
                                                       .getPreference()
                                                       .getStringSet("mail_view_keyword_tip", new HashSet<String>()));
        tips.add(email + mailId);
        RalleRia.getRuntime()
                .getInstrumentation()
                .getPreference()
                .putStringSet("mail_view_keyword_tip", tips);
    }

    /**
     * Binding variable 9 receives the active flag and variable 8 the valid flag.
     */
    private void setChatButtons(boolean isValid, boolean isActive) {
        binding.setVariable(9, isActive);
        binding.setVariable(8, isValid);
    }


    /**
     * Any event on the group list or the conversation list recomputes the chat state; the state is
     * also computed once immediately.
     */
    private void subscribeGroup(String email) {
        addSubscription(contactStore.getGroups()
                                .events().subscribe(o -> onGroupEvent(email, (ObservableList.EventType) o)));
        addSubscription(conversationStore.getConversations()
                                .events().subscribe(o -> onConversationEvent(email, (ObservableList.EventType) o)));
        updateChatState(email);
    }


    private void onGroupEvent(String email, ObservableList.EventType eventType) {
        updateChatState(email);
    }

    private void onConversationEvent(String email, ObservableList.EventType eventType) {
        updateChatState(email);
    }

    /**
     * No group, or a group with an empty id, gives (valid false, active false). A group without a
     * conversation gives (true, false). A conversation with unread messages or manual unread gives
     * (true, true). For example, mUnreadCount 0 with mIsUnreadManually true gives (true, true).
     */
    private void updateChatState(String email) {
        XRushGroup group = contactStore.getGroupByMailUid(email);
        if (group == null || TextUtils.isEmpty(group.mGroupId)) {
            setChatButtons(false, false);
            return;
        }
        XRushConversation conversation = conversationStore.getConversationByChatId(group.mGroupId);
        if (conversation == null) {
            setChatButtons(true, false);
        } else {
            // Either a positive unread count or the manual-unread flag is enough to mark the chat
            // active.
            if (conversation.mUnreadCount > 0 || conversation.mIsUnreadManually) {
                setChatButtons(true, true);
            } else {
                setChatButtons(true, false);
            }
        }
    }


    /**
     * Waits 500 ms on the fragment view; showChatPopup re-checks state, since the fragment may
     * have changed by then.
     */
    private void showChatTipDelayed(int resId) {
        getView().postDelayed(() -> {
            showChatTip(resId);
        }, 500);
    }

    private void showChatTip(int resId) {
        showChatPopup(resId);
    }

    /**
     * Runs only when attached, resumed, not already shown, and with a mail loaded. Both
     * preferences are written before the window is shown, so neither the first-view tip nor this
     * mail's keyword tip comes back later.
     */
    private void showChatPopup(int resId) {
        if (!isAdded() || !isResumed() || popupShown || mailInfoItem == null) {
            //not attached, not resumed, already shown or no mail loaded yet
            return;
        }
        // Set before any other work, so a second posted tip finds popupShown true and returns
        // early.
        popupShown = true;
        final XMailMessageHead head = mailInfoItem.getHeadValue().getValue();
        markFirstMailViewed();
        addKeywordTip(head.getEmail(), head.getMsgId());
        final View popupView = LayoutInflater.from(bottomActionBar.getContext())
                .inflate(R.layout.layout_popup_chat_in_mailview, null);
        ((TextView) popupView.findViewById(R.id.title_view)).setText(resId);
        final PopupWindow window = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable combined with the outside-touchable and focusable
        // settings lets a tap outside the window dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setAnimationStyle(R.style.popup_animation);
        window.update();
        // Measuring with UNSPECIFIED gives the popup's natural size before it is shown, which the
        // positioning below needs.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] position = new int[2];
        bottomActionBar.getLocationOnScreen(position);
        // x is three eighths of the fragment view's width minus half the popup width, and y is the
        // action bar's top on screen minus the popup height, so the popup sits just above the bar.
        // For example, an 800 px view with a 200 px popup gives x = 300 - 100 = 200.
        window.showAtLocation(bottomActionBar,
                              Gravity.NO_GRAVITY,
                              (int) (getView().getWidth() / 8.0 * 3 - popupView.getMeasuredWidth() / 2.0),
                              position[1] - popupView.getMeasuredHeight());
    }
}
