/*
 * Binds one mail attachment row. It keeps four variables (file info, background resource, message
 * head and attachment status) and pushes them into a thumbnail, a name text, a size text, a
 * container background and three status widgets. Each setter stores its value, ORs a bit into
 * dirtyFlags under the object lock and requests a rebind. executeBindings later snapshots and
 * clears those bits, then updates only the views whose inputs changed. The progress bar, status
 * icon and open icon get their visibility from the status code and from whether the attachment's
 * local file exists.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.ui.bindingadapter.MailBindingAdapter;
import com.ralleria.ui.model.AttachmentStatusModel;
import com.ralleria.ui.widget.TrimmedTextView;
import com.ralleria.utils.FileUtil;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XRushFileInfo;

public class CardMailAttachmentItemBinding extends ViewDataBinding {
    /**
     * Both are null, so mapBindings has no included layouts and no id-only views to resolve for
     * this layout.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    // views
    private final SimpleDraweeView thumbnail;
    private final TrimmedTextView nameText;
    private final TextView sizeText;
    // variables
    private AttachmentStatusModel attachmentStatus;
    /**
     * Unboxed to an int resource id when bound, so it must be non-null whenever bit 0x2 or the
     * full-refresh bit 0x10 is pending.
     */
    private Integer backgroundRes;
    private XMailMessageHead messageHead;
    private XRushFileInfo fileInfo;

    public final ImageView statusIcon;
    public final ImageView openIcon;
    public final ProgressBar progressBar;
    public final LinearLayout container;
    // dirty flag
    private long dirtyFlags = -1;

    /**
     * mapBindings returns 7 views indexed by the layout's tags: 0 is the container, then 1
     * thumbnail, 2 name, 3 size, 4 open icon, 5 status icon and 6 progress bar. Each tag is reset
     * to null once its view is captured, setRootTag links the root to this binding, and
     * invalidateAll schedules the first full pass.
     */
    public CardMailAttachmentItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap);
        this.statusIcon = (ImageView) bindings[5];
        this.statusIcon.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.progressBar = (ProgressBar) bindings[6];
        this.progressBar.setTag(null);
        this.thumbnail = (SimpleDraweeView) bindings[1];
        this.thumbnail.setTag(null);
        this.nameText = (TrimmedTextView) bindings[2];
        this.nameText.setTag(null);
        this.sizeText = (TextView) bindings[3];
        this.sizeText.setTag(null);
        this.openIcon = (ImageView) bindings[4];
        this.openIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces all pending bits with 0x10, which every mask in executeBindings includes, so the
     * next pass refreshes every view. The setters use 0x1 for file info, 0x2 for background, 0x4
     * for message head and 0x8 for status.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit counts, including the initial -1 that stands until the constructor's
        // invalidateAll runs.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 76 :
                setStatus((AttachmentStatusModel) variable);
                break;
            case 3 :
                setBackgroundRes((Integer) variable);
                break;
            case 54 :
                setMessageHead((XMailMessageHead) variable);
                break;
            case 27 :
                setFileInfo((XRushFileInfo) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Like every setter here, it writes the field first and then ORs its bit inside the lock, so
     * bits from concurrent setters accumulate instead of overwriting each other. The views change
     * only when the requested rebind runs executeBindings.
     */
    public void setStatus(AttachmentStatusModel status) {
        this.attachmentStatus = status;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }
    public void setBackgroundRes(Integer backgroundRes) {
        this.backgroundRes = backgroundRes;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public void setMessageHead(XMailMessageHead messageHead) {
        this.messageHead = messageHead;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public void setFileInfo(XRushFileInfo fileInfo) {
        this.fileInfo = fileInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    /**
     * No variable is observed for inner changes, so this returns false and only the setters
     * trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Status 2 shows the progress bar; status 1, or a missing local file while not
    // at status 2, shows the status icon; status 3 with an existing file shows the open icon.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and zeroed under the lock, so a setter running during this pass marks
        // bits for the next pass instead of having them cleared. Bits above 0x10 are written only
        // into this local copy to record which branch each condition took, and later steps test
        // those bits.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean notStatusTwo = false;
        XRushFileInfo fileInfo = this.fileInfo;
        boolean statusThreeWithFile = false;
        Integer backgroundRes = this.backgroundRes;
        XMailMessageHead messageHead = this.messageHead;
        AttachmentStatusModel status = this.attachmentStatus;
        String fileInfoMName = null;
        int statusCode;
        boolean statusIsThree;
        boolean statusIsOne;
        int progressVisibility;

        // Mask 0x1d covers every input except the background. A null status is treated as code 0.
        if ((dirtyFlags & 0x1dL) != 0) {
            if ((dirtyFlags & 0x11L) != 0 && fileInfo != null) {
                fileInfoMName = fileInfo.mName;
            } else {
                fileInfoMName = null;
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (status != null) {
                    statusCode = status.getStatus();
                } else {
                    statusCode = 0;
                }
                if ((dirtyFlags & 0x18L) != 0) {
                    boolean statusIsTwo = statusCode == 2;
                    if ((dirtyFlags & 0x18L) != 0) {
                        if (statusIsTwo) {
                            dirtyFlags |= 0x40000L;
                        } else {
                            dirtyFlags |= 0x20000L;
                        }
                    }
                    progressVisibility = statusIsTwo ? View.VISIBLE : View.GONE;
                } else {
                    progressVisibility = 0;
                }
                statusIsThree = statusCode == 3;
                statusIsOne = statusCode == 1;
                if ((dirtyFlags & 0x19L) != 0) {
                    if (statusIsThree) {
                        // 0x100 marks status 3, which later gates the file-info test for the open
                        // icon. 0x4000 and 0x2000 separate status 1 from every other code.
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    if (statusIsOne) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
            } else {
                progressVisibility = 0;
                statusIsOne = false;
                statusIsThree = false;
                statusCode = 0;
            }
        } else {
            progressVisibility = 0;
            statusIsOne = false;
            statusIsThree = false;
            statusCode = 0;
        }
        // Reached only for codes other than 1. 0x10000 marks codes that are neither 1 nor 2, the
        // case where a missing file can still show the status icon.
        if ((dirtyFlags & 0x2000L) != 0) {
            notStatusTwo = statusCode != 2;
            if ((dirtyFlags & 0x2000L) != 0) {
                if (notStatusTwo) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
        }
        boolean hasFileInfo;
        // hasFileInfo is reused further down for the status-icon case. Here it is true only for
        // status 3 with non-null file info.
        if ((dirtyFlags & 0x100L) != 0) {
            hasFileInfo = fileInfo != null;
        } else {
            hasFileInfo = false;
        }
        // Example: status 3 with non-null fileInfo sets 0x40, so the file's location is looked up
        // and checked on disk. Status 3 with null fileInfo sets 0x20, and the open icon stays
        // gone.
        if ((dirtyFlags & 0x19L) != 0) {
            if (statusIsThree) {
                statusThreeWithFile = hasFileInfo;
            } else {
                statusThreeWithFile = false;
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (statusThreeWithFile) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
        }
        String fileInfoLocation;
        boolean fileExists;
        // 0x10040 joins "status 3 with file" and "neither 1 nor 2". The disk check runs only for
        // the first case, and fileInfoLocation stays null otherwise.
        if ((dirtyFlags & 0x10040L) != 0) {
            if ((dirtyFlags & 0x40L) != 0) {
                if (fileInfo != null) {
                    fileInfoLocation = fileInfo.getLocation();
                } else {
                    fileInfoLocation = null;
                }
                fileExists = FileUtil.fileIsExist(fileInfoLocation);
            } else {
                fileInfoLocation = null;
                fileExists = false;
            }
            if ((dirtyFlags & 0x10000L) != 0) {
                hasFileInfo = fileInfo != null;
            }
        } else {
            fileInfoLocation = null;
            fileExists = false;
        }
        int openVisibility;
        // The open icon needs status 3, non-null file info and an existing file. Every other case
        // resets fileExists to false and hides the icon.
        if ((dirtyFlags & 0x19L) != 0) {
            if (!statusThreeWithFile) {
                fileExists = false;
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (fileExists) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            openVisibility = fileExists ? View.VISIBLE : View.GONE;
        } else {
            openVisibility = 0;
        }
        // Status 2 clears hasFileInfo, so the status icon is not shown next to the progress bar.
        // 0x100000 then marks a code other than 1 and 2 with non-null fileInfo.
        if ((dirtyFlags & 0x2000L) != 0) {
            if (!notStatusTwo) {
                hasFileInfo = false;
            }
            if ((dirtyFlags & 0x2000L) != 0) {
                if (hasFileInfo) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
        } else {
            hasFileInfo = false;
        }
        // 0x100000 implies fileInfo is non-null, so the location comes from fileInfo and the file
        // is checked on disk for this case. Example: code 0 with an attachment whose file is
        // missing gives true, so the status icon shows while the open icon and progress bar stay
        // gone.
        boolean showStatusIcon = (dirtyFlags & 0x100000L) != 0
                && !FileUtil.fileIsExist(fileInfo != null ? fileInfo.getLocation() : fileInfoLocation);
        if ((dirtyFlags & 0x2000L) != 0) {
            if (!hasFileInfo) {
                showStatusIcon = false;
            }
        } else {
            showStatusIcon = false;
        }
        int statusIconVisibility;
        // Status 1 overrides the other conditions and shows the status icon whether or not the
        // file exists.
        if ((dirtyFlags & 0x19L) != 0) {
            if (statusIsOne) {
                showStatusIcon = true;
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (showStatusIcon) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            statusIconVisibility = showStatusIcon ? View.VISIBLE : View.GONE;
        } else {
            statusIconVisibility = 0;
        }
        // Each view is touched only when one of its inputs is marked. The icons follow file info
        // or status, the progress bar follows status, and the thumbnail follows file info, head or
        // status.
        if ((dirtyFlags & 0x19L) != 0) {
            this.statusIcon.setVisibility(statusIconVisibility);
            this.openIcon.setVisibility(openVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.container.setBackgroundResource(backgroundRes);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            MailBindingAdapter.setAttachmentThumbnail(this.thumbnail, messageHead, fileInfo, status);
        }
        // sizeText first gets the file name, then setAttachmentInfo runs on the same view, so
        // whatever that adapter writes replaces the name.
        if ((dirtyFlags & 0x11L) != 0) {
            MailBindingAdapter.setAttachmentName(this.nameText, fileInfoMName);
            this.sizeText.setText(fileInfoMName);
            MailBindingAdapter.setAttachmentInfo(this.sizeText, fileInfo);
        }
    }

    /**
     * Accepts only a root whose tag equals the layout marker string. Any other tag, including
     * null, throws RuntimeException before a binding is built.
     */
    public static CardMailAttachmentItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/card_mail_attachment_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMailAttachmentItemBinding(bindingComponent, view);
    }
}
