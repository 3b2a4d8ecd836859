/*
 * Keeps the mail body card's views in step with three inputs: whether the card is expanded, the
 * body's load status, and the body itself. Each setter stores its value, sets one bit in
 * mDirtyFlags under the object lock and asks for a rebind. executeBindings later takes and clears
 * those bits and recomputes only the view properties whose inputs changed. Expansion chooses
 * between the body layout and the placeholder, the load status sets the progress bar, retry button
 * and web view visibility, and the body goes to MailBindingAdapter for the web view. The
 * constructor schedules a full first pass, so the views are set even before any setter runs.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralleria.mail.model.MailBodyResponse;
import com.ralleria.ui.bindingadapter.MailBindingAdapter;
import com.ralleria.ui.widget.MailBodyWebView;
import com.weldera.rush.core.XLoadMailMessageBodyStatus;
import com.weldera.rush.core.XMailBody;
import com.weldera.rush.core.XMailMessageHead;

public class CardMailBodyBinding extends ViewDataBinding {

    /**
     * Both are null, so mapBindings resolves every view from the layout's binding tags, with no
     * included layouts and no id-only views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Inputs from the setters; each is read once, at the top of executeBindings, and then used
     * through a local copy.
     */
    private Boolean mExpanded;
    private XLoadMailMessageBodyStatus mLoadStatus;
    private XMailBody mMailBody;
    /**
     * Bit set of pending changes: 0x1 expanded, 0x2 load status, 0x10 mail body, 0x20 everything.
     * It starts at -1 so hasPendingBindings reports work until the constructor's invalidateAll
     * narrows it to 0x20.
     */
    private long mDirtyFlags = -1;
    public final FrameLayout frameLayout;
    private final RelativeLayout bodyLayout;
    private final TextView placeholderView;
    public final ProgressBar progressBar;
    public final Button retryButton;
    public final MailBodyWebView webView;

    public CardMailBodyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects six views from root by their binding tags; each setTag(null) below clears a tag
        // once its view has been captured.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.bodyLayout = (RelativeLayout) bindings[1];
        this.bodyLayout.setTag(null);
        this.placeholderView = (TextView) bindings[5];
        this.placeholderView.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.retryButton = (Button) bindings[4];
        this.retryButton.setTag(null);
        this.webView = (MailBodyWebView) bindings[3];
        this.webView.setTag(null);
        // Links this binding to the root view, then queues the first full pass, in which every
        // mask in executeBindings matches.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x20, which each mask in executeBindings includes (0x21,
     * 0x22, 0x30), so the next pass rewrites all views.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 25:
                setExpanded((Boolean) variable);
                break;
            case 54:
            case 56:
                break;
            case 55:
                setMailBody((XMailBody) variable);
                break;
            case 58:
                setLoadStatus((XLoadMailMessageBodyStatus) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHead(XMailMessageHead Head) {
    }

    public void setResponse(MailBodyResponse Response) {
    }

    /**
     * Each setter stores its value before it marks its bit, so the pass that sees the bit also
     * sees the new value.
     */
    public void setExpanded(Boolean Expanded) {
        this.mExpanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setLoadStatus(XLoadMailMessageBodyStatus LoadStatus) {
        this.mLoadStatus = LoadStatus;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    public void setMailBody(XMailBody MailBody) {
        this.mMailBody = MailBody;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the pending bits under the lock, so a setter that runs during this pass
        // leaves its bit for the next rebind instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean loadFailed = false;
        Boolean notExpanded = null;
        Boolean expanded = mExpanded;
        boolean loading = false;
        boolean expandedNull = false;
        XLoadMailMessageBodyStatus loadStatus = mLoadStatus;
        int retryVisibility = 0;
        boolean loadStatusNotNull = false;
        boolean loadingOrNull = false;
        int webViewVisibility = 0;
        XMailBody mailBody = mMailBody;
        boolean loadStatusNull = false;

        // Bits from 0x40 upward live only in this local copy and record which branch a value took,
        // which gates later steps; 0x1000000 marks a non-null expanded, so !expanded is only
        // evaluated on a non-null value.
        if ((dirtyFlags & 0x21L) != 0) {
            expandedNull = expanded == null;
            if ((dirtyFlags & 0x21L) != 0) {
                if (expandedNull) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
        }
        // A non-null status sets 0x2000 and 0x20000, which enable the FAILED and SUCCEED checks. A
        // null status sets 0x200000, so the LOADING check below is skipped.
        if ((dirtyFlags & 0x22L) != 0) {
            loadStatusNotNull = loadStatus != null;
            loadStatusNull = loadStatus == null;
            if ((dirtyFlags & 0x22L) != 0) {
                if (loadStatusNotNull) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (loadStatusNull) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
        }
        if ((dirtyFlags & 0x2000L) != 0) {
            loadFailed = loadStatus == XLoadMailMessageBodyStatus.FAILED;
        }
        if ((dirtyFlags & 0x1000000L) != 0) {
            notExpanded = !expanded;
        }
        if ((dirtyFlags & 0x100000L) != 0) {
            loading = loadStatus == XLoadMailMessageBodyStatus.LOADING;
        }
        boolean loadStatusSucceed;
        if ((dirtyFlags & 0x20000L) != 0) {
            loadStatusSucceed = loadStatus == XLoadMailMessageBodyStatus.SUCCEED;
        } else {
            loadStatusSucceed = false;
        }
        // Example: status FAILED gives loadFailed true, showWebView false and loadingOrNull false,
        // so the retry button shows and the web view is GONE; a null status gives loadFailed false
        // and loadingOrNull true.
        if ((dirtyFlags & 0x22L) != 0) {
            if (!loadStatusNotNull) {
                loadFailed = false;
            }
            boolean showWebView;
            if (loadStatusNotNull) {
                showWebView = loadStatusSucceed;
            } else {
                showWebView = false;
            }
            if (loadStatusNull) {
                loadingOrNull = true;
            } else {
                loadingOrNull = loading;
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (loadFailed) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (showWebView) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (loadingOrNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            retryVisibility = loadFailed ? View.VISIBLE : View.GONE;
            // A succeeded load leaves the web view INVISIBLE, not VISIBLE; any other status,
            // including null, removes it with GONE.
            webViewVisibility = showWebView ? View.INVISIBLE : View.GONE;
        }
        int bodyVisibility;
        int placeholderVisibility;
        // A null expanded counts as not expanded. Null or FALSE gives the body VISIBLE and the
        // placeholder GONE; TRUE gives the reverse.
        if ((dirtyFlags & 0x21L) != 0) {
            boolean showBody;
            if (expandedNull) {
                showBody = true;
            } else {
                showBody = notExpanded;
            }
            if ((dirtyFlags & 0x21L) != 0) {
                if (showBody) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }
            bodyVisibility = showBody ? View.VISIBLE : View.GONE;
            placeholderVisibility = showBody ? View.GONE : View.VISIBLE;
        } else {
            placeholderVisibility = 0;
            bodyVisibility = 0;
        }
        // 0x4000 is set only when the status is neither null nor LOADING, so in that case SUCCEED
        // is checked again before the progress decision.
        if ((dirtyFlags & 0x4000L) != 0) {
            loadStatusSucceed = loadStatus == XLoadMailMessageBodyStatus.SUCCEED;
        }
        int progressVisibility;
        if ((dirtyFlags & 0x22L) != 0) {
            // the progress bar shows while loading, with no status yet, and once the body has loaded
            if (loadingOrNull) {
                loadStatusSucceed = true;
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (loadStatusSucceed) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            progressVisibility = loadStatusSucceed ? View.VISIBLE : View.GONE;
        } else {
            progressVisibility = 0;
        }

        // View writes are grouped by input mask, so a change to the mail body alone (0x10) touches
        // only the web view's content and no visibility.
        if ((dirtyFlags & 0x21L) != 0) {
            this.bodyLayout.setVisibility(bodyVisibility);
            this.placeholderView.setVisibility(placeholderVisibility);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.progressBar.setVisibility(progressVisibility);
            this.retryButton.setVisibility(retryVisibility);
            this.webView.setVisibility(webViewVisibility);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Runs on 0x10 or 0x20 whatever the load status is, so the web view receives the body
            // even while it is hidden.
            MailBindingAdapter.setMailBody(this.webView, mailBody);
        }
    }

    /**
     * Accepts only a root whose tag is the card_mail_body layout tag; any other view, an untagged
     * one included, throws a RuntimeException.
     */
    public static CardMailBodyBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/card_mail_body_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMailBodyBinding(bindingComponent, view);
    }
}
