/*
 * Wires the chat input bar: the constructors inflate the layout, bind views and attach click and
 * text streams, and setup then supplies the controller, fragment and companion views those
 * handlers need. A global-layout listener on the screen view infers whether the soft keyboard is
 * shown and resizes the open panel to fill the room the keyboard leaves, collapsing it when the
 * keyboard returns. The nested MoreLayoutController keeps at most one of the emotion, image and
 * more panels open and reports creation, opening and closing back to this layout. Picker and
 * camera results come back through onActivityResult, and every send goes to ChatSendController.
 */
package com.ralleria.ui.widget.chat;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.ralleria.R;
import com.ralleria.application.UserContext;
import com.ralleria.audio.recorder.RecordInfo;
import com.ralleria.chat.ChatHelper;
import com.ralleria.chat.ChatSendController;
import com.ralleria.chat.UrlPreviewStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.InjectableNode;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.log.flurry.FlurryLogger;
import com.ralleria.picker.CapturePhotoHelper;
import com.ralleria.ui.activity.calendar.CalendarComposeActivity;
import com.ralleria.ui.activity.contact.ContactPickerActivity;
import com.ralleria.ui.widget.RushAlertDialog;
import com.ralleria.utils.InputMethodUtil;
import com.ralleria.utils.SystemUtil;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.XRushChatType;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Input bar for a chat screen: text entry with send/voice toggle, voice recording by
 * press-and-hold, and three expandable panels (emotion, image, more) whose height is fitted around
 * the soft keyboard. Call setup before any click or result reaches it, since most handlers use
 * the controller and fragment it stores.
 */
public class ChatSendLayout extends LinearLayout implements InjectableNode {
    /**
     * Assigned by ButterKnife.bind in initViews; the binder requires every one of these ids in
     * layout_chat_send.
     */
    @Bind(R.id.edit_text)
    ChatEditText editText;

    @Bind(R.id.btn_voice)
    ImageButton voiceBtn;
    @Bind(R.id.btn_send)
    ImageButton sendBtn;

    @Bind(R.id.more_layout)
    View moreLayout;
    @Bind(R.id.bottom_icon_bar)
    View bottomIconBar;
    @Bind(R.id.btn_camera)
    ImageView cameraBtn;
    @Bind(R.id.btn_contact)
    View contactView;
    @Bind(R.id.btn_calendar)
    View calendarView;

    /**
     * This class never assigns it; inject hands this layout to the node graph. It is read when
     * composing a calendar event for a group and when picked contacts are resolved in
     * onActivityResult.
     */
    ContactStore contactStore;

    /**
     * Both this and chatSendController stay null until setup runs, and most click and result
     * handlers read them.
     */
    private Fragment fragment;
    private ChatSendController chatSendController;

    /**
     * Opposite animations for the send button; updateSendButton cancels one before starting the
     * other.
     */
    private ValueAnimator showSendAnimator;
    private ValueAnimator hideSendAnimator;
    private Subscription layoutSubscription;
    /**
     * Screen view currently observed for keyboard changes, compared in bindLayoutListener.
     */
    private View observedView;
    private AudioRecorderLayout audioRecorderLayout;
    private CapturePhotoHelper photoHelper;
    private ChatUrlPreviewView urlPreviewView;
    /**
     * Reply views are hidden whenever a non-empty text is sent, a recording starts, the camera is
     * opened or the image or more panel opens; setReplyViews replaces the list as a whole.
     */
    private List<BaseChatReplyView> replyViews = new ArrayList<>();

    /**
     * Created with the layout and attached in initViews, so its holders already exist when setup
     * asks for their frame views.
     */
    final MoreLayoutController moreLayoutController = new MoreLayoutController();

    SoftInputListener softInputListener;
    /**
     * Stays 0 until the keyboard is first detected, and while it is 0 the layout listener skips
     * panel resizing.
     */
    int keyboardHeight;
    /**
     * True when the configuration reports a keyboard type other than KEYBOARD_NOKEYS; then the
     * cursor follows focus, otherwise the layout listener drives it.
     */
    boolean softKeyboardEnabled;
    /**
     * Last keyboard state inferred by the layout listener; showKeyboard and hideKeyboard check it
     * before acting.
     */
    boolean keyboardShown;

    /**
     * Every constructor ends in initViews, so the views and streams are ready however the layout
     * is created.
     */
    public ChatSendLayout(Context context) {
        super(context);
        initViews();
    }

    public ChatSendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChatSendLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(21)
    public ChatSendLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Must be called after construction and before user input arrives. It stores the controller
     * and fragment, creates photoHelper from the fragment (saveState and restoreState need it),
     * starts keyboard observation on screenLayout, and connects the recorder, URL preview and
     * reply views.
     */
    public void setup(final ChatSendController chatSendController,
                      final Fragment fragment,
                      final View screenLayout,
                      final AudioRecorderLayout audioRecorderLayout,
                      final ChatUrlPreviewView urlPreviewView,
                      BaseChatReplyView... replyViews) {
        this.chatSendController = chatSendController;
        this.fragment = fragment;
        photoHelper = new CapturePhotoHelper(fragment);

        bindLayoutListener(screenLayout);
        bindRecorder(audioRecorderLayout);
        bindUrlPreview(urlPreviewView);

        setReplyViews(replyViews);

        // Only group chats get a mention picker; it uses request code 103, the code
        // onActivityResult handles by inserting the picked contact.
        if (chatSendController.getConversation().mChatType == XRushChatType.GROUP_CHAT) {
            editText.setMentionPicker(new ChatEditText.MentionPicker() {
                @Override
                public void show() {
                    openContactPicker(fragment,chatSendController);
                }
            });
        }

        // The edit text reports when a URL preview is ready or cleared, and the preview view
        // follows.
        editText.setUrlPreviewExecutor(new ChatEditText.UrlPreviewExecutor(){

            @Override
            public void onUrlPreviewReady(UrlPreviewStore.UrlInfo info) {
                urlPreviewView.show(info);
            }

            @Override
            public void onUrlPreviewCleared() {
                urlPreviewView.hide();
            }
        });

        // The voice and send buttons show and hide with their frames, which hold their words.
        audioRecorderLayout.setHiddenViews((View) voiceBtn.getParent());
        // Hands the recorder the views for each of its roles; the padding views are the three
        // panel content views taken from the controller, and voiceBtn is the anchor.
        audioRecorderLayout.setFadeViews((View) voiceBtn.getParent(),editText,bottomIconBar);
        audioRecorderLayout.setSlideViews(bottomIconBar);
        audioRecorderLayout.setPaddingViews(moreLayoutController.getFrameViews());
        audioRecorderLayout.setAnchorView(voiceBtn);

        softKeyboardEnabled = getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
        if (softKeyboardEnabled) {
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    onEditorFocusChanged(v,hasFocus);
                }
            });
        }
    }

    /**
     * Opens the member picker for the current conversation with request code 103; the pick comes
     * back through onActivityResult.
     */
    private void openContactPicker(final Fragment fragment, final ChatSendController chatSendController) {
        ContactPickerActivity.startForGroup(fragment, 103, chatSendController.getConversation().mChatId, getContext().getString(R.string.chat_select_contact));
    }

    private void onEditorFocusChanged(View v, boolean hasFocus) {
        editText.setCursorVisible(hasFocus);
    }

    public void restoreDraft(ChatEditText.DraftInfo draftInfo) {
        editText.restoreDraft(draftInfo);
    }

    public ChatEditText.DraftInfo getDraft() {
        return editText.getDraft();
    }

    /**
     * Callbacks from MoreLayoutController to this layout: creation lets each panel be set up once,
     * opening and closing let the image picker attach and detach, and isKeyboardShown with
     * hideKeyboard let openFrame decide the starting height.
     */
    private interface MoreLayoutListener {
        void onFrameCreated(MoreFrameViewHolder frameViewHolder);
        boolean isKeyboardShown();
        void hideKeyboard();
        void onFrameOpening(MoreFrameViewHolder frameViewHolder);
        void onFrameClosing(MoreFrameViewHolder frameViewHolder);
    }

    public void setSoftInputListener(SoftInputListener softInputListener) {
        this.softInputListener = softInputListener;
    }

    /**
     * Each global layout pass of the screen view re-derives keyboard visibility and the open
     * panel's height. An earlier subscription on a different view is dropped first.
     */
    private void bindLayoutListener(final View layout) {
        if (observedView != layout && layoutSubscription != null) {
            layoutSubscription.unsubscribe();
        }
        observedView = layout;
        layoutSubscription = RxView.globalLayouts(layout).subscribe(new Action1<Void>() {
            private final Rect rect = new Rect();

            // The listener is checked again here because this runs later, from a posted runnable,
            // and it may have been cleared by then.
            private void notifySoftInput(boolean softInputShown) {
                if (softInputListener!=null) {
                    softInputListener.onSoftInputChanged(softInputShown);
                }
            }

            @Override
            public void call(Void aVoid) {
                // Example: root height 1920, status bar 60, navigation bar 120 and visible height
                // 1000 give 1920 - 60 - 120 - 1000 = 740, over the threshold, so the keyboard
                // counts as shown.
                layout.getWindowVisibleDisplayFrame(rect);
                int height = rect.bottom - rect.top;
                // Soft input counts as shown when more than 100px of the root view are covered
                final boolean softInputShown = layout.getRootView().getHeight() - SystemUtil.statusBarHeight - SystemUtil.navigationBarHeight - height > 100;
                // Listeners hear only changes, posted rather than called inside the layout pass;
                // keyboardShown is updated at once, so another pass before the post runs does not
                // notify again.
                if (softInputShown != keyboardShown) {
                    if (softInputListener != null) {
                        SystemUtil.post(new Runnable() {
                            @Override
                            public void run() {
                                notifySoftInput(softInputShown);
                            }
                        });
                    }
                }

                keyboardShown = softInputShown;
                if (keyboardShown) {
                    // Largest visible height seen while the soft input is shown
                    keyboardHeight = Math.max(keyboardHeight, height);
                }

                // Fits the open panel into the room below the largest keyboard-time height.
                // Example: keyboardHeight 1000; the keyboard hides and height becomes 1740, so
                // desired = min(contentHeight 600, 740) = 600. When the keyboard returns, height
                // drops back to 1000 and desired becomes 0.
                MoreFrameViewHolder current = moreLayoutController.getCurrentHolder();
                if (current != null && keyboardHeight > 0) {
                    ViewGroup.LayoutParams params = current.contentView.getLayoutParams();
                    int desiredHeight = Math.min(current.contentHeight, height - keyboardHeight);
                    if (params.height != desiredHeight) {
                        boolean heightDecreased = desiredHeight < params.height;
                        params.height = desiredHeight;
                        current.contentView.setLayoutParams(params);
                        // The collapse is posted so the controller closes the panel after this
                        // layout pass; it fires only when a shrink lands exactly on 0, the case
                        // where the keyboard has taken all the room back.
                        if (heightDecreased && desiredHeight == 0) {
                            current.contentView.post(new Runnable() {
                                @Override
                                public void run() {
                                    moreLayoutController.collapseIfOpen();
                                }
                            });
                        }
                    }
                }

                // Without softKeyboardEnabled no focus listener is installed, so the cursor shows
                // only while the keyboard is shown or a panel is open.
                if (!softKeyboardEnabled) {
                    editText.setCursorVisible(keyboardShown || current != null);
                }
            }
        });
    }

    /**
     * Successful recordings are sent as audio through the controller; unsuccessful ones are
     * dropped.
     */
    private void bindRecorder(final AudioRecorderLayout layout) {
        audioRecorderLayout = layout;
        audioRecorderLayout.setCallback(new AudioRecorderLayout.Callback() {
            @Override
            public void onRecordFinished(boolean success, RecordInfo info) {
                ChatSendLayout.this.onRecordFinished(success,info);
            }
        });
    }

    private void onRecordFinished(boolean success, RecordInfo info) {
        if (success) {
            chatSendController.sendAudio(info);
        }
    }

    /**
     * The close button hides the preview and also turns URL previews off in the edit text.
     */
    private void bindUrlPreview(final ChatUrlPreviewView urlPreviewView) {
        this.urlPreviewView = urlPreviewView;
        this.urlPreviewView.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUrlPreviewClose(urlPreviewView,v);
            }
        });
    }

    private void onUrlPreviewClose(ChatUrlPreviewView urlPreviewView, View view) {
        urlPreviewView.hide();
        editText.setUrlPreviewEnabled(false);
    }

    /**
     * Replaces the list; called with no arguments it leaves the list empty.
     */
    private void setReplyViews(BaseChatReplyView... replyViews) {
        this.replyViews.clear();
        if (replyViews.length>0) {
            this.replyViews.addAll(Arrays.asList(replyViews));
        }
    }

    /**
     * toggleSoftInput flips the keyboard state, so it is guarded by keyboardShown to avoid hiding
     * a keyboard that is already up.
     */
    public void showKeyboard() {
        if(!keyboardShown) {
            InputMethodUtil.toggleSoftInput();
        }
    }

    public void hideKeyboard() {
        if(keyboardShown){
            InputMethodUtil.hideSoftInput(editText);
        }
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public void collapseMorePanel() {
        moreLayoutController.collapseIfOpen();
    }

    /**
     * Order matters: the layout must be inflated and bound before the setup methods reach the
     * bound fields, and injection runs before any handler can read contactStore.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.layout_chat_send, this);
        ButterKnife.bind(this);
        inject(UserContext.getNodeGraph(this));

        setupEditText();
        setupVoiceButton();
        setupMoreLayout();
        setupCameraButton();
        setupContactButton();
        setupCalendarButton();
    }

    private void setupEditText() {
        // All sends go through the editor action stream: only IME_ACTION_SEND passes the filter,
        // the text is read and trimmed at that moment, and sendText handles the rest. The send
        // button joins this path through onSendAction.
        RxTextView
                .editorActions(editText, new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer actionId) {
                        return actionId==EditorInfo.IME_ACTION_SEND;
                    }
                })
                .map(new Func1<Integer,String>(){
                    @Override
                    public String call(Integer imeOptions) {
                        String trimmedText = editText.getText().toString().trim();
                        return trimmedText;
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String text) {
                        sendText(text);
                    }
                });


        // Both animators run 130 ms between scale 0.8 and 1.0, and the update handlers use the
        // value for scale and alpha alike, so 0.8 gives alpha 204 and 1.0 gives 255.
        showSendAnimator = ValueAnimator.ofFloat(0.8f, 1.0f).setDuration(130);
        showSendAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                onShowAnimationUpdate(valueAnimator);
            }
        });
        showSendAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ((View) sendBtn.getParent()).setVisibility(VISIBLE);
                voiceBtn.getDrawable().setAlpha(0);
            }
        });
        hideSendAnimator = ValueAnimator.ofFloat(1.0f, 0.8f).setDuration(130);
        hideSendAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                onHideAnimationUpdate(valueAnimator);
            }
        });
        // The hide animation restores the voice icon only at its end; Animator.cancel also
        // delivers onAnimationEnd, so a cancelled hide still makes the send frame invisible.
        hideSendAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((View) sendBtn.getParent()).setVisibility(INVISIBLE);
                voiceBtn.getDrawable().setAlpha(0xFF);
            }
        });
        // Every text change decides again which of the send and voice buttons shows.
        RxTextView.textChanges(editText).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence s) {
                updateSendButton(s);
            }
        });
        RxView.clicks(sendBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onSendAction(aVoid);
            }
        });
    }

    /**
     * Whitespace-only input trims to empty and is not sent, but the field is cleared either way;
     * mentions and URL info are read from the edit text before that clearing.
     */
    private void sendText(String text) {
        if(!TextUtils.isEmpty(text)) {
            chatSendController.sendText(text, editText.getMentionInfos(), editText.getUrlInfo());
            resetReplyViews();
            hideUrlPreview();
        }
        editText.setText(null);
    }

    private void onShowAnimationUpdate(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        sendBtn.getDrawable().setAlpha((int)(255*scale));
        sendBtn.setScaleX(scale);
        sendBtn.setScaleY(scale);
    }

    private void onHideAnimationUpdate(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        sendBtn.getDrawable().setAlpha((int)(255*scale));
        sendBtn.setScaleX(scale);
        sendBtn.setScaleY(scale);
    }

    /**
     * Cancels the opposite animator before deciding. Example: typing during a hide cancels it, its
     * end handler makes the send frame invisible, and the visibility check then starts the show
     * animation.
     */
    private void updateSendButton(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            if (hideSendAnimator.isStarted()) {
                hideSendAnimator.cancel();
            }
            if (((View) sendBtn.getParent()).getVisibility() != VISIBLE) {
                showSendAnimator.start();
            }
        } else {
            if (showSendAnimator.isStarted()) {
                showSendAnimator.cancel();
            }
            if (((View) sendBtn.getParent()).getVisibility() == VISIBLE) {
                hideSendAnimator.start();
            }
        }
    }

    /**
     * Sends the same editor action the keyboard's send key produces, so both reach sendText by one
     * path.
     */
    final void onSendAction(Void v) {
        editText.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    private void setupVoiceButton() {
        // Tracks one press at a time: cancelled is set when a leftward drag makes the recorder
        // report it is no longer shown, and the release then does not finish the recording.
        voiceBtn.setOnTouchListener(new OnTouchListener() {
            private boolean cancelled;
            private float startX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On Android M and later a missing RECORD_AUDIO permission triggers a
                        // request with code 1; returning false for the down event means the rest
                        // of this gesture is not delivered here. The cast needs the context to be
                        // an Activity.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Activity activity = (Activity) getContext();
                            int permissionResult = PermissionChecker.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
                            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                                activity.requestPermissions(new String[]{
                                        Manifest.permission.RECORD_AUDIO,
                                }, 1);
                                return false;
                            }
                        }
                        startX = event.getX();
                        cancelled = false;
                        audioRecorderLayout.show();
                        resetReplyViews();
                        FlurryLogger.logEvent("chat_view_audio");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // ACTION_CANCEL is handled like a release; after a cancelled drag the
                        // release only clears the flag.
                        if (cancelled) {
                            cancelled = false;
                            break;
                        }
                        audioRecorderLayout.finishRecording();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!cancelled) {
                            // Only leftward movement counts: startX 300 and x 220 give dx -80,
                            // while x 350 is clamped to 0.
                            float dx = event.getX() - startX;
                            dx = Math.min(dx,0.0f);
                            boolean shown = audioRecorderLayout.onDrag(dx);
                            cancelled = !shown;
                        }
                        break;
                }
                return true;
            }
        });
    }

    private void setupCameraButton() {
        RxView.clicks(cameraBtn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void void1) {
                onCameraClick(void1);
            }
        });
    }

    /**
     * photoHelper is created in setup, so this relies on setup having run.
     */
    final void onCameraClick(Void v) {
        photoHelper.capturePhoto();
        resetReplyViews();
    }

    /**
     * Attaching creates all three panels at once; back presses in the edit text collapse whichever
     * panel is open.
     */
    private void setupMoreLayout() {
        moreLayoutController.attach(this,new MoreLayoutListener() {

            @Override
            public void onFrameCreated(final MoreFrameViewHolder frameViewHolder) {
                switch (frameViewHolder.frame) {
                    case EMOTION:
                        ChatEmotionPickerLayout emotionPickerLayout = (ChatEmotionPickerLayout)frameViewHolder.contentView;
                        emotionPickerLayout.setup(editText);
                        break;
                    case IMAGE:
                        final ChatImagePickerLayout pickerView= (ChatImagePickerLayout)frameViewHolder.contentView;
                        pickerView.setup(new ChatImagePickerLayout.SendImageExecutor() {
                            @Override
                            public void sendImages(ArrayList<String> selectedImages, boolean sendOriginal) {
                                ChatSendLayout.this.sendImages(selectedImages, sendOriginal);
                                if (pickerView.getVisibility()==VISIBLE) {
                                    frameViewHolder.anchorButton.performClick();
                                }
                            }

                            @Override
                            public Fragment getFragment() {
                                return fragment;
                            }
                        });
                        break;
                }
            }

            @Override
            public void onFrameOpening(MoreFrameViewHolder frameViewHolder) {
                switch (frameViewHolder.frame) {
                    case IMAGE:
                        ChatImagePickerLayout pickerLayout = (ChatImagePickerLayout)frameViewHolder.contentView;
                        pickerLayout.attachPicker();
                    case MORE:
                        resetReplyViews();
                        break;
                }
            }

            @Override
            public void onFrameClosing(MoreFrameViewHolder frameViewHolder) {
                switch (frameViewHolder.frame) {
                    case IMAGE:
                        ChatImagePickerLayout pickerLayout = (ChatImagePickerLayout)frameViewHolder.contentView;
                        pickerLayout.detachPicker();
                        break;
                }
            }

            @Override
            public boolean isKeyboardShown() {
                return keyboardShown;
            }

            @Override
            public void hideKeyboard() {
                InputMethodUtil.hideSoftInput(editText);
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                return handleBackKey(view,keyCode,event);
            }
        });

    }

    /**
     * The key listener sees both the down and up of back: the first closes an open panel and is
     * consumed, and the next finds nothing open and returns false.
     */
    private boolean handleBackKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return moreLayoutController.collapseIfOpen();
        }
        return false;
    }

    /**
     * Each constant ties a panel view, its height dimension, the button that toggles it, that
     * button's two icons and its pointer view. Declaration order matters, since the controller's
     * holder list and toggle indexes use ordinal().
     */
    enum MoreFrame {
        EMOTION(R.id.emotion_picker, R.dimen.pick_emotion_height,
                R.id.btn_emotion, R.drawable.ic_chatview_emoji_normal, R.drawable.ic_chatview_emoji_selected, R.id.triangle_emotion),
        IMAGE(R.id.image_picker, R.dimen.pick_image_height,
                R.id.btn_image, R.drawable.ic_chatview_pic_normal, R.drawable.ic_chatview_pic_selected, R.id.triangle_image),
        MORE(R.id.more_opt, R.dimen.pick_more_layout_height,
                R.id.btn_more, R.drawable.ic_chatview_add_normal, R.drawable.ic_chatview_add_selected, R.id.triangle_more);
        private final int layoutId;
        private final int layoutHeightRes;
        private final int anchorBtnId;
        private final int normalDrawableRes;
        private final int selectedDrawableRes;
        private final int triangleViewId;

        MoreFrame(int layoutId, int layoutHeightRes, int anchorBtnId, int normalDrawableRes, int selectedDrawableRes, int triangleViewId) {
            this.layoutId = layoutId;
            this.layoutHeightRes = layoutHeightRes;
            this.anchorBtnId = anchorBtnId;
            this.normalDrawableRes = normalDrawableRes;
            this.selectedDrawableRes = selectedDrawableRes;
            this.triangleViewId = triangleViewId;
        }

        /**
         * Looks up every view from the given root and resolves the height to pixels once, when the
         * controller attaches.
         */
        private MoreFrameViewHolder makeViewHolder(View view){
            return new MoreFrameViewHolder(this,view.findViewById(layoutId),view.getResources().getDimensionPixelSize(layoutHeightRes),
                    (ImageView) view.findViewById(anchorBtnId),
                    view.getResources().getDrawable(normalDrawableRes),
                    view.getResources().getDrawable(selectedDrawableRes),
                    view.findViewById(triangleViewId));
        }
    }

    /**
     * contentHeight is the panel's full height in pixels; the layout listener may give the panel
     * less.
     */
    static class MoreFrameViewHolder {
        private final MoreFrame frame;
        final View contentView;
        final int contentHeight;
        private final ImageView anchorButton;
        private final Drawable normalDrawable;
        private final Drawable selectedDrawable;
        private final View triangleView;

        private MoreFrameViewHolder(MoreFrame frame, View contentView,int contentHeight, ImageView anchorButton, Drawable normalDrawable, Drawable selectedDrawable, View triangleView) {
            this.frame = frame;
            this.contentView = contentView;
            this.contentHeight = contentHeight;
            this.anchorButton = anchorButton;
            this.normalDrawable = normalDrawable;
            this.selectedDrawable = selectedDrawable;
            this.triangleView = triangleView;
        }
    }

    /**
     * Holders are kept in MoreFrame order, so an index is both a list position and an ordinal;
     * currentIndex is -1 while no panel is open.
     */
    static class MoreLayoutController {
        private final List<MoreFrameViewHolder> holders = new ArrayList<>();
        private MoreLayoutListener listener;
        private int currentIndex = -1;

        private MoreLayoutController() {}

        /**
         * The listener is set before the loop because onFrameCreated is called for each holder as
         * it is made; clicks then toggle by ordinal.
         */
        private void attach(View layout, MoreLayoutListener moreLayoutListener) {
            this.listener = moreLayoutListener;
            for (final MoreFrame frame : MoreFrame.values()) {
                MoreFrameViewHolder viewHolder = frame.makeViewHolder(layout);
                holders.add(viewHolder);
                listener.onFrameCreated(viewHolder);
                RxView.clicks(viewHolder.anchorButton).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        onFrameClicked(frame,v);
                    }
                });
            }
        }

        private void onFrameClicked(MoreFrame frame, Void v) {
            toggleFrame(frame.ordinal());
        }

        /**
         * Returns whether something was closed, which lets the back key handler consume the key
         * only then.
         */
        final boolean collapseIfOpen() {
            if (currentIndex < 0) {
                return false;
            } else {
                toggleFrame(currentIndex);
                return true;
            }
        }

        final MoreFrameViewHolder getCurrentHolder() {
            return currentIndex < 0 ? null : holders.get(currentIndex);
        }

        /**
         * Unchecked cast: the caller picks the view type, as onActivityResult does for the image
         * picker.
         */
        private <T extends View> T getFrameView(MoreFrame frame) {
            return (T) holders.get(frame.ordinal()).contentView;
        }

        private View[] getFrameViews() {
            View[] views = new View[holders.size()];
            for (int i=0; i<holders.size(); i++) {
                views[i] = holders.get(i).contentView;
            }
            return views;
        }

        /**
         * Clicking the open frame closes it; clicking another opens the new one first, then closes
         * the old. Example: MORE open (index 2), EMOTION clicked (index 0): EMOTION opens, MORE
         * closes, currentIndex becomes 0.
         */
        private void toggleFrame(final int newFrameIndex) {
            if (newFrameIndex == currentIndex) {
                // Close
                closeFrame(newFrameIndex);
                currentIndex = -1;
            } else {
                // Open
                openFrame(newFrameIndex);
                if (currentIndex >= 0) {
                    closeFrame(currentIndex);
                }
                currentIndex = newFrameIndex;
            }
        }

        /**
         * With the keyboard up the panel starts at height 0 and the keyboard is hidden, and the
         * layout listener then grows it into the freed room; otherwise it takes its full
         * contentHeight at once.
         */
        private void openFrame(int frameIndex) {
            MoreFrameViewHolder holder = holders.get(frameIndex);
            holder.anchorButton.setImageDrawable(holder.selectedDrawable);
            holder.contentView.setVisibility(VISIBLE);
            holder.triangleView.setVisibility(VISIBLE);
            listener.onFrameOpening(holders.get(frameIndex));
            if (!listener.isKeyboardShown()) {
                ViewGroup.LayoutParams layoutParams = holder.contentView.getLayoutParams();
                layoutParams.height = holder.contentHeight;
            } else {
                ViewGroup.LayoutParams layoutParams = holder.contentView.getLayoutParams();
                layoutParams.height = 0;
                listener.hideKeyboard();
            }
        }

        private void closeFrame(int frameIndex) {
            MoreFrameViewHolder holder = holders.get(frameIndex);
            holder.anchorButton.setImageDrawable(holder.normalDrawable);
            holder.contentView.setVisibility(GONE);
            holder.triangleView.setVisibility(INVISIBLE);
            listener.onFrameClosing(holders.get(frameIndex));
        }

    }

    private void setupContactButton() {
        RxView.clicks(contactView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void void1) {
                onContactClick(void1);
            }
        });
    }

    /**
     * Request code 102 matches the name card branch in onActivityResult.
     */
    private void onContactClick(Void v) {
        ContactPickerActivity.startSingleChoice(fragment, 102);
    }

    private void setupCalendarButton() {
        RxView.clicks(calendarView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void void1) {
                onCalendarClick(void1);
            }
        });
    }

    /**
     * Group chats need the group from contactStore and show a toast instead when it is marked
     * deleted; single chats pass the chat id and the conversation's to id; any other type opens
     * the composer with no participants.
     */
    private void onCalendarClick(Void v) {
        if (chatSendController.getConversation().getChatType() == XRushChatType.GROUP_CHAT) {
            final XRushGroup group = contactStore.getGroupById(chatSendController.getConversation().mChatId);
            if (group.mIsDeleted) {
                Toast.makeText(calendarView.getContext(), R.string.chat_can_not_send_event, Toast.LENGTH_SHORT).show();
            } else {
                CalendarComposeActivity.startWithGroup(getContext(), group.getGroupId(), chatSendController.getConversation().mChatId);
            }
        } else if (chatSendController.getConversation().getChatType() == XRushChatType.SINGLE_CHAT) {
            CalendarComposeActivity.startWithParticipant(getContext(), chatSendController.getConversation().getChatId(), chatSendController.getConversation().getToId());
        }else {
            CalendarComposeActivity.start(getContext());
        }
    }

    /**
     * The first argument is compared with RESULT_OK and RESULT_CANCELED and the second picks the
     * case; 102 and 103 are the codes used by onContactClick and openContactPicker, and values
     * matching no case go to the image picker panel.
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == Activity.RESULT_OK) {
            switch (resultCode) {
                case 1111:
                    // Sends the file held by photoHelper as a single image with sendOriginal
                    // false.
                    sendImages(Collections.singletonList(photoHelper.getPhotoFile().getAbsolutePath()),false);
                    break;
                case 102:
                    // A name card is sent only after the user confirms in the dialog; a contact
                    // that does not resolve shows nothing.
                    String picked = (String) data.getSerializableExtra("picked_contact");
                    final XRushContact contact = contactStore.resolveContact(picked);
                    if (contact !=null) {
                        new RushAlertDialog.Builder(getContext())
                                .setMessage(getContext().getString(R.string.chat_send_namecard_of_xxx, ContactUtil.getDisplayName(contact)))
                                .setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        sendNameCard(contact,dialog,whichButton);
                                    }
                                })
                                .setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                }).create().show();
                    }
                    break;
                case 103:
                    String pickedMention = (String) data.getSerializableExtra("picked_contact");
                    final XRushContact contactMention = contactStore.resolveContact(pickedMention);
                    editText.insertMention(contactMention);
                    // The keyboard is brought back 50 ms after the mention is inserted.
                    SystemUtil.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKeyboard();
                        }
                    }, 50L);

                    break;
                default:
                    ChatImagePickerLayout pickerLayout = moreLayoutController.getFrameView(MoreFrame.IMAGE);
                    pickerLayout.onActivityResult(requestCode,resultCode,data);
                    break;
            }
        } else if (requestCode == Activity.RESULT_CANCELED) {
            switch (resultCode) {
                case 1111:
                    // Deletes the file held by photoHelper, if there is one and it exists.
                    if (photoHelper.getPhotoFile() != null && photoHelper.getPhotoFile().exists()) {
                        photoHelper.getPhotoFile().delete();
                    }
                    break;
                case 103:
                    // A cancelled mention pick still calls insertMention, with null.
                    editText.insertMention(null);
                    break;
                default:
                    ChatImagePickerLayout pickerLayout = moreLayoutController.getFrameView(MoreFrame.IMAGE);
                    pickerLayout.onActivityResult(requestCode,resultCode,data);
                    break;

            }
        }
    }

    private void sendNameCard(XRushContact contact, DialogInterface dialog, int whichButton){
        chatSendController.sendContact(contact);
    }

    private void resetReplyViews() {
        for (BaseChatReplyView replyView : replyViews) {
            replyView.hide();
        }
    }

    private void hideUrlPreview() {
        urlPreviewView.hide();
    }

    /**
     * Each ResizeInfo the chosen ChatHelper prediction emits is sent as its own photo, on the main
     * thread; sendOriginal picks which prediction runs.
     */
    private void sendImages(List<String> images,boolean sendOriginal) {
        if (sendOriginal) {
            ChatHelper.predictPhotoSizes(images).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ChatHelper.ResizeInfo>(){
                @Override
                public void call(ChatHelper.ResizeInfo resizeInfo) {
                    sendResizedImage(resizeInfo);
                }
            });
        } else {
            ChatHelper.predictCompressedPhotoSizes(images,false).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ChatHelper.ResizeInfo>(){
                @Override
                public void call(ChatHelper.ResizeInfo resizeInfo) {
                    sendOriginalImage(resizeInfo);
                }
            });
        }
    }

    private void sendResizedImage(ChatHelper.ResizeInfo resizeInfo) {
        chatSendController.sendPhoto(resizeInfo.path, resizeInfo.width, resizeInfo.height, false);
    }

    private void sendOriginalImage(ChatHelper.ResizeInfo resizeInfo) {
        chatSendController.sendPhoto(resizeInfo.path, resizeInfo.width, resizeInfo.height, true);
    }

    /**
     * Hands this view to the node graph; called from initViews.
     */
    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectChatSendLayout(this);
    }

    public void clearInput() {
        editText.clear();
    }

    /**
     * Keeps the photo path across recreation, and restoreState puts it back into the helper; both
     * need setup to have created photoHelper first.
     */
    public void saveState(Bundle outState) {
        if (photoHelper.getPhotoFile() != null) {
            outState.putSerializable("last_camera_photo_path", photoHelper.getPhotoFile().getAbsolutePath());
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState!=null) {
            String path = savedInstanceState.getString("last_camera_photo_path");
            if (!TextUtils.isEmpty(path)) {
                photoHelper.setPhotoPath(path);
            }
        }
    }

    /**
     * Told only of changes in keyboard visibility, posted from the layout listener.
     */
    public interface SoftInputListener {
        void onSoftInputChanged(boolean softInputShown);
    }
}
