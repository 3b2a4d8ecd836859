/*
 * Runs mail send and draft-save requests one at a time on a worker thread. Before handing a mail
 * to the mail manager, it uploads any attachment that has no server key yet. The static startSend
 * and startSaveDraft methods queue the intent, and onStart drops a request whose mail id is
 * already pending for the same action. onHandleIntent then uploads the message (send only) and the
 * new attachments, waits until each upload reports a result, and posts the final send or save to
 * the main thread. A static per-address counter, read through isSending, counts the sends that are
 * accepted but not yet posted.
 */
package com.ralleria.mail.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.ralleria.api.upload.UploadApi;
import com.ralleria.application.UserContext;
import com.ralleria.injections.user.view.InjectableNode;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.mail.model.MailFailBundleResponse;
import com.ralleria.mail.utils.MailSendUtils;
import com.ralleria.resource.DocumentResource;
import com.ralleria.resource.ImageResource;
import com.ralleria.upload.UploadStore;
import com.ralleria.upload.entity.UploadResponse;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailBody;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XRushFileInfo;
import com.weldera.rush.core.XSendMailModel;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import android.support.v4.util.ArraySet;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SendingMailService extends IntentService implements InjectableNode {

    private static final String TAG = SendingMailService.class.getSimpleName();
    /**
     * Shared by all instances and keyed by sender address. Compound read-then-write steps also
     * lock on the map, because the synchronized wrapper guards only single calls.
     */
    private static final Map<String, Integer> emailSendingCounts = Collections.synchronizedMap(new ArrayMap<String, Integer>());

    @Inject
    IMailManager mailManager;

    @Inject
    UploadApi uploadApi;

    @Inject
    UploadStore uploadStore;

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Mail ids accepted in onStart and not yet finished in onHandleIntent, one set per action, so
     * a second request for the same mail is ignored while the first is pending.
     */
    private final Set<String> sendingMailIds = Collections.synchronizedSet(new ArraySet<String>());
    private final Set<String> draftMailIds = Collections.synchronizedSet(new ArraySet<String>());

    private Handler handler;
    private XSendMailModel sendMailModel;
    private int actionType;

    /**
     * Attachments whose upload result is still awaited, keyed by buildUploadKey. uploadAttachments
     * fills it, handleUploadResult empties it, and the worker thread polls it until it is empty.
     */
    private Map<String, XRushFileInfo> pendingAttachments = new ArrayMap<>();

    public SendingMailService() {
        super("send_mail");
        inject(UserContext.getNodeGraph(this));
    }

    @Override
    public void onStart(Intent intent, int startId) {
        handler = new Handler(getMainLooper());

        int actionType = intent.getIntExtra("action", -1);
        switch (actionType) {
            case Action.SAVE_DRAFT: {
                XSendMailModel model = (XSendMailModel) intent.getSerializableExtra("send_mail_model");
                // Returning before super.onStart means the intent is never queued. This drops
                // duplicates, and also drops any action other than SAVE_DRAFT or SEND.
                if (draftMailIds.contains(model.getMailId())) {
                    return;
                }
                draftMailIds.add(model.getMailId());
                break;
            }
            case Action.SEND: {
                XSendMailModel model = (XSendMailModel) intent.getSerializableExtra("send_mail_model");
                if (sendingMailIds.contains(model.getMailId())) {
                    return;
                }
                sendingMailIds.add(model.getMailId());
                // The count rises when the request is accepted, not when the worker reaches it, so
                // isSending is true for a send that is still queued.
                incrementSendCount(model);
                break;
            }
            default:
                return;
        }

        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        actionType = intent.getIntExtra("action", -1);
        sendMailModel = (XSendMailModel) intent.getSerializableExtra("send_mail_model");

        if (sendMailModel != null) {
            switch (actionType) {
                case Action.SEND:
                    // The message upload is posted first. The final send goes through the same
                    // handler with no delay, so it runs after this upload.
                    postUpload(sendMailModel);
                    break;
                default:
                    break;
            }

            uploadAttachments();

            // Blocks the worker, checking once a second, until handleUploadResult has removed
            // every pending entry. An attachment whose status never becomes 1 or 2 keeps the
            // worker here.
            while(!pendingAttachments.isEmpty()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Unsubscribes every status stream, so later status changes no longer reach
            // handleUploadResult. clear leaves the composite usable for the next intent.
            cancelSubscriptions();

            switch (actionType) {
                case Action.SAVE_DRAFT:
                    postSaveDraft(sendMailModel);
                    // Ids are removed right after the call is posted, so a new request for the
                    // same mail is accepted even if the posted call has not run yet.
                    draftMailIds.remove(sendMailModel.getMailId());
                    break;
                case Action.SEND:
                    postSend(sendMailModel);
                    sendingMailIds.remove(sendMailModel.getMailId());
                    decrementSendCount(sendMailModel);
                    break;
                default:
                    //Do nothing
                    break;
            }
        }
    }

    /**
     * Upload attachments if necessary
     *
     * @return Whether has new attachment to upload
     */
    private boolean uploadAttachments() {
        // An attachment is new when its key is empty. Its status subscription is set up before the
        // second loop starts any upload.
        final boolean[] hasNewAttachment = {false};

        for (XRushFileInfo fileInfo : sendMailModel.getAttachs()) {
            if (TextUtils.isEmpty(fileInfo.getKey())) {
                hasNewAttachment[0] = true;

                final String uploadKey = buildUploadKey(fileInfo);
                pendingAttachments.put(uploadKey, fileInfo);

                uploadAttachment(uploadKey);
            }
        }

        // PHOTO attachments upload as an attachment ImageResource and all other types as a
        // DocumentResource. Each one carries the pending key, which is how the store's status and
        // result are looked up.
        for (String key : pendingAttachments.keySet()) {
            XRushFileInfo fileInfo = pendingAttachments.get(key);
            switch (fileInfo.getType()) {
                case PHOTO: {
                    final ImageResource imageResource = new ImageResource(new File(fileInfo.getLocation()),
                        key, ImageResource.SubType.ATTACHMENT);
                    uploadApi.upload(imageResource);
                    break;
                }
                default: {
                    final DocumentResource documentResource = new DocumentResource(new File(fileInfo.getLocation()),
                        key);
                    uploadApi.upload(documentResource);
                    break;
                }
            }
        }

        return hasNewAttachment[0];
    }

    /**
     * For example, a send with location /sdcard/a.jpg gives
     * send_mail_attachment_upload_key/sdcard/a.jpg. Two attachments with the same location share
     * one key and one pending entry.
     */
    private String buildUploadKey(XRushFileInfo fileInfo) {
        String uploadKey;

        switch (actionType) {
            case Action.SAVE_DRAFT: {
                uploadKey = "save_draft_attachment_upload_key" + fileInfo.getLocation();
                break;
            }
            case Action.SEND: {
                uploadKey = "send_mail_attachment_upload_key" + fileInfo.getLocation();
                break;
            }
            default: {
                uploadKey = fileInfo.getLocation();
                break;
            }
        }
        return uploadKey;
    }

    private void uploadAttachment(final String uploadKey) {
        addSubscription(
            uploadStore.getStatus(uploadKey)
                .observe()
                .skip(1)
                .subscribe(status -> handleUploadResult(uploadKey, status))
        );
    }

    /**
     * Status 1 copies the key, URL and thumbnail URL (empty string if none) onto the pending
     * attachment and removes it. Status 2 removes it with no key set. Other statuses leave it
     * pending.
     */
    private void handleUploadResult(String uploadKey, Integer status) {
        switch(status) {
            case 1: {
                UploadResponse uploadResponse =
                    (UploadResponse) (uploadStore.getResult(uploadKey)).getValue();
                if (pendingAttachments.get(uploadKey) != null) {
                    pendingAttachments.get(uploadKey).mKey = uploadResponse.key;
                    pendingAttachments.get(uploadKey).mUrl = uploadResponse.url;
                    pendingAttachments.get(uploadKey).mThumbnailUrl = TextUtils.isEmpty(uploadResponse.thumbnailUrl)
                            ? "" : uploadResponse.thumbnailUrl;
                    pendingAttachments.remove(uploadKey);
                }
                break;
            }
            case 2: {
                if (pendingAttachments.get(uploadKey) != null) {
                    pendingAttachments.remove(uploadKey);
                }
                break;
            }
            default: {
                break;
            }
        }

    }

    private void postUpload(final XSendMailModel model) {
        handler.post(() -> uploadMailMessage(model));
    }

    final void uploadMailMessage(XSendMailModel model) {
        mailManager.uploadMailMessage(model);
    }

    private void postSend(final XSendMailModel model) {
        handler.post(() -> sendMailMessage(model));
    }

    final void sendMailMessage(XSendMailModel model) {
        mailManager.sendMailMessage(model);
    }

    private void postSaveDraft(final XSendMailModel model) {
        handler.post(() -> saveMailDraft(model));
    }

    final void saveMailDraft(XSendMailModel model) {
        mailManager.saveMailDraft(model, true);
    }

    private void incrementSendCount(XSendMailModel model){
        synchronized (emailSendingCounts) {
            if(emailSendingCounts.containsKey(model.getEmail())){
                emailSendingCounts.put(model.getEmail(), emailSendingCounts.get(model.getEmail()) + 1);
            }
            else{
                emailSendingCounts.put(model.getEmail(), 1);
            }
        }
    }

    private void decrementSendCount(XSendMailModel model){
        synchronized (emailSendingCounts) {
            if(emailSendingCounts.get(model.getEmail()) != null){
                if(emailSendingCounts.get(model.getEmail()) == 1){
                    emailSendingCounts.remove(model.getEmail());
                }
                else{
                    emailSendingCounts.put(model.getEmail(), emailSendingCounts.get(model.getEmail()) - 1);
                }
            }
        }

    }

    public static boolean isSending(String email){
        synchronized (emailSendingCounts) {
            if(emailSendingCounts.containsKey(email)){
                return emailSendingCounts.get(email) > 0;
            }
            return false;
        }
    }

    @Override
    public void inject(NodeGraph graph) {
        graph.injectSendingMailService(this);
    }

    @Override
    public void onDestroy() {
        cancelSubscriptions();
        super.onDestroy();
    }

    private void cancelSubscriptions() {
        subscriptions.clear();
    }

    protected final void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public static void startSaveDraft(Context context, XSendMailModel model) {
        Intent intent = new Intent(context, SendingMailService.class);
        intent.putExtra("send_mail_model", model);
        intent.putExtra("action", Action.SAVE_DRAFT);
        context.startService(intent);
    }

    public static void startSend(Context context, XSendMailModel mailModel) {
        Intent intent = new Intent(context, SendingMailService.class);
        intent.putExtra("send_mail_model", mailModel);
        intent.putExtra("action", Action.SEND);
        context.startService(intent);
    }

    public static void resendFailedMails(Context context, IMailManager mailManager, MailFailBundleResponse response) {
        // Heads and bodies are paired by index, so the whole batch is skipped when it is null or
        // empty, or when the two lists differ in length.
        if (response == null || response.getHeads().size() == 0 ||
                (response.getHeads().size() != response.getBodies().size())) {
            return;
        }

        for (int i = 0; i < response.getHeads().size(); i++) {
            XMailMessageHead mailHead = response.getHeads().get(i);
            XMailBody mailBody = response.getBodies().get(i);
            resendMail(context, mailManager, mailHead, mailBody);
        }
    }

    public static void resendMail(Context context, IMailManager mailManager, XMailMessageHead mailHead, XMailBody mailBody) {
        // The rebuilt model is queued like any new send, so it passes the same duplicate check and
        // attachment upload.
        XSendMailModel sendMailModel = MailSendUtils.createMailOutModel(mailManager, mailHead, mailBody);
        startSend(context, sendMailModel);
    }

    @IntDef({Action.SAVE_DRAFT, Action.SEND})
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    private @interface Action {
        int SAVE_DRAFT = 0;
        int SEND = 1;
    }
}
