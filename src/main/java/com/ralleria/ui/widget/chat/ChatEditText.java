/*
 * Chat input field that turns emotion text into images through an input filter, tracks @-mentions
 * as offset ranges that move with edits, fetches a url preview when the urls in the text change,
 * and saves and restores drafts. One TextWatcher drives mentions, previews and the dirty flag.
 * Code that rewrites the whole text detaches it first, so the rewrite is not treated as typing.
 * setMentionPicker turns mentions on. setUrlPreviewExecutor must be called before a preview can
 * load.
 */
package com.ralleria.ui.widget.chat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.application.UserContext;
import com.ralleria.chat.UrlHelper;
import com.ralleria.chat.UrlPreviewStore;
import com.ralleria.injections.user.view.InjectableNode;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.ui.misc.EmotionHelper;
import com.ralleria.utils.Clock;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XWebPageStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

public class ChatEditText extends EditText implements InjectableNode {

    @Inject UrlPreviewStore urlPreviewStore;

    @BindDimen(R.dimen.dp_22) int emotionSize;
    @BindDimen(R.dimen.dp_1) int emotionPadding;

    /**
     * Each mention spans from its @ to the space that follows the name. Edits keep these ranges in
     * step with the text through updateMentions.
     */
    private final List<MentionInfo> mentionInfos = new ArrayList<>();

    private UrlPreviewExecutor urlPreviewExecutor;
    private MentionPicker mentionPicker;
    /**
     * Offset of the @ just typed, waiting for insertMention. It is -1 when no mention is pending.
     */
    private int mentionAnchor = -1;
    private boolean mentionEnabled = false;
    /**
     * This flag is only ever set to true, so after the first change seen by the watcher, getDraft
     * returns a draft even when the text is empty.
     */
    private boolean textDirty = false;

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            textDirty = true;

            // A deletion whose first removed character is a space can be the space that ends a
            // mention. In that case the whole mention is deleted. Example: in "@Ann hi" the
            // mention is 0..4. A backspace at 4 gives start 4, count 1, after 0. This finds the
            // mention, deletes offsets 0 to 4 and moves the cursor to 0.
            if (mentionEnabled && after == 0 && count > 0 && s.charAt(start) == ' ') {
                final MentionInfo mention = findMentionEndingAt(start);
                if (mention != null) {
                    // remove a mention from edit text
                    ChatEditText.this.removeTextChangedListener(this);
                    ChatEditText.this.setText(new SpannableStringBuilder(s).delete(mention.start, mention.end + 1));
                    // The removed range covers the whole mention, so updateMentions drops it and
                    // moves later mentions back by its length.
                    ChatEditText.this.updateMentions(mention.start, mention.end + 1 - mention.start, 0);
                    ChatEditText.this.setSelection(mention.start);
                    addTextChangedListener(this);
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mentionEnabled) {
                updateMentions(start, before, count);
                // Only a single typed @ opens the picker. An @ inside pasted text of more than one
                // character does not.
                if (count == 1 && s.charAt(start) == '@') {
                    mentionAnchor = start;
                    mentionPicker.show();
                }
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Clearing the field turns url previews back on, so disabling them lasts only until
            // the text is empty again.
            if (TextUtils.isEmpty(s)) {
                setUrlPreviewEnabled(true);
            }

            if (urlPreviewEnabled) {
                updateUrlPreview(s);
            }
        }
    };

    private boolean urlPreviewEnabled;
    private List<String> urlList;
    private UrlPreviewStore.UrlInfo urlInfo;

    private Subscription subscription;

    public ChatEditText(Context context) {
        super(context);
        inject(UserContext.getNodeGraph(this));
        ButterKnife.bind(this);
        addTextChangedListener(textWatcher);
        // The emotion filter is added after any existing filters, such as a length limit from
        // attributes, so those filters are kept.
        InputFilter[] filters = getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = (s, start, end, dest, dstart, dend) -> ChatEditText.this.filter(s, start, end, dest, dstart, dend);
        this.setFilters(newFilters);

        // urlList starts as null, so the first updateUrlPreview always counts as a change, even
        // when no url is found.
        this.urlPreviewEnabled = true;
        urlList = null;
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject(UserContext.getNodeGraph(this));
        ButterKnife.bind(this);
        addTextChangedListener(textWatcher);
        InputFilter[] filters = getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = (s, start, end, dest, dstart, dend) -> ChatEditText.this.filter(s, start, end, dest, dstart, dend);
        this.setFilters(newFilters);

        this.urlPreviewEnabled = true;
        urlList = null;
    }

    public ChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inject(UserContext.getNodeGraph(this));
        ButterKnife.bind(this);
        addTextChangedListener(textWatcher);
        InputFilter[] filters = getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = (s, start, end, dest, dstart, dend) -> ChatEditText.this.filter(s, start, end, dest, dstart, dend);
        this.setFilters(newFilters);

        this.urlPreviewEnabled = true;
        urlList = null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChatEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inject(UserContext.getNodeGraph(this));
        ButterKnife.bind(this);
        addTextChangedListener(textWatcher);
        InputFilter[] filters = getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = (s, start, end, dest, dstart, dend) -> ChatEditText.this.filter(s, start, end, dest, dstart, dend);
        this.setFilters(newFilters);

        this.urlPreviewEnabled = true;
        urlList = null;
    }

    final CharSequence filter(final CharSequence source, final int sourceStart, final int sourceEnd,
                        final Spanned dest, final int destStart, final int destEnd) {
        // Returning null leaves the input unchanged, as InputFilter allows. Otherwise the inserted
        // range is replaced by a copy with emotion images at emotionSize and emotionPadding
        // pixels.
        return source != null && source.length() > 0 && sourceEnd > sourceStart
                ? EmotionHelper.replaceEmotions(getContext(), source.subSequence(sourceStart, sourceEnd), emotionSize, emotionPadding)
                : null;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Clearing this flag lets the keyboard show the editor action on its enter key, even when
        // the field is multi-line.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }

    public void restoreDraft(DraftInfo draft) {
        if (draft != null) {
            // A null draft leaves the field unchanged. With the watcher detached, the restored
            // text does not shift mentions or set textDirty. That is why updateUrlPreview is
            // called by hand below, whether or not previews are enabled.
            removeTextChangedListener(textWatcher);

            // restore text including spans
            setText(draft.text);
            if (!TextUtils.isEmpty(draft.text)) {
                setSelection(draft.text.length());
            }

            // restore mentions
            mentionInfos.clear();
            if (!CollectionUtils.isEmpty(draft.mentions)) {
                // Copies are added, so later shifts do not change the MentionInfo objects held
                // by the draft.
                mentionInfos.addAll(copyMentions(draft.mentions));
            }

            addTextChangedListener(textWatcher);
            updateUrlPreview(getText());
        }
    }

    public void clear() {
        // Only the url preview state is reset here. The text and the mentions stay as they are.
        resetUrlPreview();
    }

    public DraftInfo getDraft() {
        // The result is null until the watcher has seen a change since this view was built.
        if (!textDirty) {
            return null;
        } else {
            // The text and mentions are copied, so later edits do not change this draft.
            return new DraftInfo(new SpannableStringBuilder(getText()), copyMentions(mentionInfos));
        }
    }

    private static List<MentionInfo> copyMentions(List<MentionInfo> mentions) {
        final List<MentionInfo> copy = new ArrayList<>();
        for (MentionInfo m : mentions) {
            copy.add(new MentionInfo(m.start, m.end, m.contactId, m.nickname));
        }
        return copy;
    }

    public void setUrlPreviewExecutor(UrlPreviewExecutor urlPreviewExecutor) {
        this.urlPreviewExecutor = urlPreviewExecutor;
    }

    public void setMentionPicker(MentionPicker mentionPicker) {
        this.mentionPicker = mentionPicker;
        mentionEnabled = null != mentionPicker;
    }

    public void insertMention(XRushContact contact) {
        // A missing contact, no pending @, or mentions being off all just cancel the pending
        // anchor.
        if (null == contact || mentionAnchor < 0 || !mentionEnabled) {
            mentionAnchor = -1;
            return;
        }

        removeTextChangedListener(textWatcher);

        // The trailing space is part of the mention, and its offset becomes the mention's end.
        // Backspacing over that space later deletes the whole mention.
        final String mentionText = ContactUtil.getDisplayName(contact) + " ";
        // The name goes right after the @. Example: in "hi @" the anchor is 3. The name "Ann"
        // gives "Ann " of length 4, so the text becomes "hi @Ann ", the cursor moves to 8, and the
        // new mention spans 3..7.
        setText(new SpannableStringBuilder(getText()).insert(mentionAnchor + 1, mentionText));
        // The watcher is detached, so existing mentions are shifted here by hand.
        updateMentions(mentionAnchor + 1, 0, mentionText.length());

        setSelection(mentionAnchor + 1 + mentionText.length());

        mentionInfos.add(new MentionInfo(mentionAnchor, mentionAnchor + mentionText.length(), contact.mContactId, null));
        mentionAnchor = -1;

        addTextChangedListener(textWatcher);
    }

    public List<MentionInfo> getMentionInfos() {
        // This returns the live list, not a copy, so a caller's changes alter the editor's
        // mentions.
        return mentionInfos;
    }

    public void insertText(CharSequence text) {
        // The selection offsets are -1 when there is none, so they are clamped to 0. min and max
        // handle a selection made backwards. The change goes through the Editable, so the watcher
        // sees it.
        int st = Math.max(getSelectionStart(), 0);
        int en = Math.max(getSelectionEnd(), 0);
        getText().replace(Math.min(st, en), Math.max(st, en), text);
    }

    public UrlPreviewStore.UrlInfo getUrlInfo() {
        return urlInfo;
    }

    public void setUrlPreviewEnabled(boolean enabled) {
        this.urlPreviewEnabled = enabled;
        // Disabling previews cancels any fetch in progress. Enabling them fetches nothing until
        // the next text change.
        if (!this.urlPreviewEnabled) {
            resetUrlPreview();
        }
    }

    /**
     * This drops the state silently. The executor is not told the preview was cleared.
     */
    private void resetUrlPreview() {
        urlList = null;
        urlInfo = null;
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * For a removal, the last removed offset is start + countRemove - 1. A mention touching the
     * removed range, its trailing space included, is dropped. A mention wholly after the range
     * moves by countInsert - countRemove. For an insertion only, a mention starting at or after
     * start moves by countInsert, and an insertion inside a mention drops it. Example: with
     * mention 3..7, deleting offsets 0 and 1 gives 1..5. Typing at 5 then drops it.
     */
    private void updateMentions(int start, int countRemove, int countInsert) {
        for (Iterator<MentionInfo> iter = mentionInfos.iterator(); iter.hasNext(); ) {
            MentionInfo mention = iter.next();
            if (countRemove > 0) {
                // removal
                final int end = start + countRemove - 1;
                if ((start >= mention.start && start <= mention.end) ||
                        (end >= mention.start && end <= mention.end) ||
                        (start < mention.start && end > mention.end)) {
                    iter.remove();
                } else if (start < mention.start) {
                    mention.shift(countInsert - countRemove);
                }
            } else {
                // insertion
                if (start <= mention.start) {
                    mention.shift(countInsert);
                } else if (start <= mention.end) {
                    // remove a mention containing an inserted character
                    iter.remove();
                }
            }
        }
    }

    /**
     * The first mention whose trailing-space offset equals offset is returned, or null if none
     * matches.
     */
    private MentionInfo findMentionEndingAt(int offset) {
        for (Iterator<MentionInfo> iter = mentionInfos.iterator(); iter.hasNext(); ) {
            MentionInfo mention = iter.next();
            if (mention.end == offset) {
                return mention;
            }
        }
        return null;
    }

    private void updateUrlPreview(final CharSequence text) {
        final List<String> urlList = UrlHelper.findUrls(text);
        // Nothing happens unless the list of urls found differs from the last one. The comparison
        // is by List.equals, so both order and duplicates count.
        if (!urlList.equals(this.urlList)) {
            this.urlList = urlList;

            // clear the preview when the previous one does not belong to any url found in the text
            if (urlInfo != null && urlInfo.status == XWebPageStatus.SUCCEED && !this.urlList.contains(urlInfo.url)) {
                urlPreviewExecutor.onUrlPreviewCleared();
            }

            // cancel ongoing fetching operation
            if (subscription != null) {
                subscription.unsubscribe();
                subscription = null;
            }

            if (!CollectionUtils.isEmpty(this.urlList)) {
                // A PENDING placeholder lets getUrlInfo show that a fetch is in progress until
                // results arrive.
                urlInfo = new UrlPreviewStore.UrlInfo(null, XWebPageStatus.PENDING, null);
                subscription = urlPreviewStore.fetchUrlPreviews(this.urlList).subscribe(this::onUrlPreviewLoaded);
            } else {
                urlInfo = null;
            }
        }
    }

    /**
     * Each result replaces urlInfo. Only successful ones reach the executor, which must therefore
     * be set by now.
     */
    private void onUrlPreviewLoaded(final UrlPreviewStore.UrlInfo urlInfo) {
        this.urlInfo = urlInfo;
        if (this.urlInfo.status == XWebPageStatus.SUCCEED) {
            urlPreviewExecutor.onUrlPreviewReady(urlInfo);
        }
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectChatEditText(this);
    }

    public interface UrlPreviewExecutor {
        void onUrlPreviewCleared();
        void onUrlPreviewReady(UrlPreviewStore.UrlInfo urlInfo);
    }

    public interface MentionPicker {
        void show();
    }

    public static final class DraftInfo {

        public final CharSequence text;
        public final List<MentionInfo> mentions;
        public final long timestamp;

        public DraftInfo(CharSequence text, List<MentionInfo> mentions) {
            this.text = text;
            this.mentions = mentions;
            // The timestamp is taken from server time when the draft is created.
            this.timestamp = Clock.getServerTime();
        }
    }

    public static final class MentionInfo {

        public int start;   // offset of @
        public int end;     // offset of nick name end + 1
        public final long contactId;
        public final String nickname;

        public MentionInfo(int start, int end, long contactId, String nickname) {
            this.start = start;
            this.end = end;
            this.contactId = contactId;
            this.nickname = nickname;
        }

        /**
         * Both ends move together, so the mention keeps its length.
         */
        private void shift(int distance) {
            start += distance;
            end += distance;
        }
    }
}
