/*
 * Binds mail-list and mail-reading data to Android views: attachment thumbnails and names, sender
 * text and avatars, subject, date, folder label and the mail body web view. Sender text and sender
 * avatar run the same decision tree on the integer type and the mail's folder id and recipients,
 * so a change to one usually needs the matching change in the other. Two placeholder contacts are
 * kept in static fields and built lazily from the first Context that asks for an avatar. Mail body
 * binding chains an asset read on the io scheduler to a script call on the main thread once the
 * web view reports it has loaded.
 */
package com.ralleria.ui.bindingadapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ralleria.R;
import com.ralleria.mail.model.MailFolderBehaviors;
import com.ralleria.mail.utils.AttachementUtils;
import com.ralleria.mail.utils.MailAccountUtils;
import com.ralleria.mail.utils.MailSendUtils;
import com.ralleria.ui.bindingadapter.node.MailContactNode;
import com.ralleria.ui.misc.MailListHelper;
import com.ralleria.ui.model.AttachmentStatusModel;
import com.ralleria.ui.widget.MailBodyWebView;
import com.ralleria.ui.widget.TrimmedTextView;
import com.ralleria.utils.FileUtil;
import com.ralleria.utils.FontUtils;
import com.ralleria.utils.MIMEUtils;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.MailMessageType;
import com.weldera.rush.core.XMailBody;
import com.weldera.rush.core.XMailFolder;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XMailSenders;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushFileInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MailBindingAdapter {
    /**
     * Shown when a mail has no recipient, and also when type or mail is null; it is null until
     * initSpecialContacts runs.
     */
    private static XRushContact noReceiverContact;
    private static XRushContact sendingFailedContact;

    /**
     * Builds both placeholder contacts once; later calls return at the null check, so the strings
     * come from whichever Context called first.
     */
    private static void initSpecialContacts(Context context) {
        if (noReceiverContact == null) {
            noReceiverContact = MailSendUtils.createContact(context.getResources().getString(R.string.mail_no_receiver), "");
            sendingFailedContact = MailSendUtils.createContact(context.getResources().getString(R.string.mail_sending_failed), "");
            sendingFailedContact.mAvatarUrl = "res://" + context.getResources().getResourcePackageName(R.drawable.ic_maillist_sendingfailed) + "/" + R.drawable.ic_maillist_sendingfailed;
            sendingFailedContact.mAvatarThumbnailUrl = sendingFailedContact.mAvatarUrl;
        }
    }

    public static void setAttachmentThumbnail(SimpleDraweeView imageView, XMailMessageHead mail, XRushFileInfo file) {
        // The MIME icon is picked from the file name and serves as both the photo placeholder and
        // the whole image for non-photo types.
        int defaultIconRes = MIMEUtils.getIconResource(file.getName());
        switch (file.getType()) {
            case PHOTO:
                imageView.getHierarchy().setPlaceholderImage(defaultIconRes);

                // A photo already present on disk is decoded from its local path; otherwise a
                // thumbnail URI built from the account email, message id and file key is loaded.
                if (FileUtil.fileExists(file.getLocation())) {
                    // Decoding is resized to a square of attachment_icon_size pixels, so a large
                    // photo is not decoded at full size for a small icon.
                    int iconWidth = imageView.getResources().getDimensionPixelSize(R.dimen.attachment_icon_size);
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + file.getLocation()))
                            .setResizeOptions(new ResizeOptions(iconWidth, iconWidth))
                            .build();
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setFirstAvailableImageRequests(new ImageRequest[]{request})
                            .setTapToRetryEnabled(true)
                            .setOldController(imageView.getController())
                            .build();
                    imageView.setController(controller);
                } else {
                    imageView.setImageURI(AttachementUtils.getThumbnailUri(mail.getEmail(), mail.getMsgId(), file.getKey()));
                }
                break;
            default:
                imageView.setImageURI(Uri.parse("res://" + imageView.getContext().getResources().getResourcePackageName(defaultIconRes) + "/" + defaultIconRes));
                break;
        }
    }

    public static void setAttachmentThumbnail(SimpleDraweeView imageView, XMailMessageHead mail,
                                           XRushFileInfo file, AttachmentStatusModel status) {
        // Delegates with the same view, mail and file.
        setAttachmentThumbnail(imageView, mail, file);
    }

    public static void setSenderText(TextView textView, Integer type, XMailMessageHead mail) {
        String text = getSenderDisplayText(textView.getContext(), type, mail);
        textView.setText(text);
    }

    /**
     * Type 0 covers conversations and the DRAFT and SENT folders, 1 only treats DRAFT as having no
     * receiver, 3 always lists recipients, and any other value, 2 included, prefers the sender. A
     * null mail or type yields an empty string.
     */
    private static String getSenderDisplayText(Context context, Integer type, XMailMessageHead mail) {
        String displayText = "";
        if (mail != null && type != null) {
            switch (type) {
                case 0:
                    if ((TextUtils.equals(mail.getFolderId(), "DRAFT") ||
                            TextUtils.equals(mail.getFolderId(), "SENT")) &&
                            mail.getTo().size() == 0) {
                        displayText = context.getResources().getString(R.string.mail_no_receiver);
                    } else {
                        // For a conversation with at least one sender, the joined sender names win
                        // and the break leaves the switch; with no senders the folder rules below
                        // apply.
                        if (mail.getType() == MailMessageType.CONVERSATION) {
                            List<XRushContact> contactList = convertToContactList(mail.getConversation().getSenders());
                            if (contactList.size() > 0) {
                                displayText =  MailAccountUtils.joinContactNames(contactList);
                                break;
                            }
                        }
                        // Outside DRAFT and SENT the sender is shown; inside them the recipients
                        // are shown, unless the To list is empty and a sender exists. A DRAFT mail
                        // with recipient "Bo" thus reads "Bo", while the same mail in an inbox
                        // reads its sender.
                        if (!TextUtils.equals(mail.getFolderId(), "DRAFT") && !TextUtils.equals(mail.getFolderId(), "SENT")
                                && mail.getFrom() != null) {
                            displayText = MailAccountUtils.getContactDisplayName(mail.getFrom());
                        } else {
                            if (mail.getTo().size() == 0 && mail.getFrom() != null) {
                                displayText = MailAccountUtils.getContactDisplayName(mail.getFrom());
                            } else {
                                displayText = ContactUtil.joinDisplayNames(mail.getTo());
                            }
                        }
                    }
                    break;
                case 1:
                    if ((TextUtils.equals(mail.getFolderId(), "DRAFT")) && mail.getTo().size() == 0) {
                        displayText = context.getResources().getString(R.string.mail_no_receiver);
                    } else {
                        if (mail.getFrom() != null) {
                            displayText = MailAccountUtils.getContactDisplayName(mail.getFrom());
                        } else {
                            displayText = ContactUtil.joinDisplayNames(mail.getTo());
                        }
                    }
                    break;
                case 3:
                    // Type 3 never looks at the sender, so a failed send with recipients "Ann" and
                    // "Bo" shows both names joined.
                    if (mail.getTo().size() == 0) {
                        displayText = context.getResources().getString(R.string.mail_no_receiver);
                    } else {
                        displayText = ContactUtil.joinDisplayNames(mail.getTo());
                    }
                    break;
                default:
                    if (mail.getFrom() != null) {
                        displayText = MailAccountUtils.getContactDisplayName(mail.getFrom());
                    } else {
                        displayText = ContactUtil.joinDisplayNames(mail.getTo());
                    }
            }
        }
        return displayText;
    }

    /**
     * Mirrors getSenderDisplayText but picks one contact: the first conversation sender or the
     * first To entry stands in for joined names. Type 3 always gets the sending-failed avatar,
     * even though its text lists recipients.
     */
    public static void setSenderAvatar(SimpleDraweeView imageView, Integer type, XMailMessageHead mail) {
        if (mail != null && type != null) {
            // Must run before any branch reads the static placeholders, or bindContactAvatar would
            // receive null.
            initSpecialContacts(imageView.getContext());
            switch (type) {
                case 0:
                    if ((TextUtils.equals(mail.getFolderId(), "DRAFT") ||
                            TextUtils.equals(mail.getFolderId(), "SENT")) &&
                            mail.getTo().size() == 0) {
                        bindContactAvatar(imageView, noReceiverContact);
                    } else {
                        if (mail.getType() == MailMessageType.CONVERSATION) {
                            List<XRushContact> contactList = convertToContactList(mail.getConversation().getSenders());
                            if (contactList.size() > 0) {
                                setContactAvatarForMessage(imageView, contactList.get(0), mail);
                                break;
                            }
                        }
                        if (!TextUtils.equals(mail.getFolderId(), "DRAFT") && !TextUtils.equals(mail.getFolderId(), "SENT")
                                && mail.getFrom() != null) {
                            setContactAvatarForMessage(imageView, mail.getFrom(), mail);
                        } else {
                            // With an empty To list and no sender there is no contact to show, so
                            // the no-receiver placeholder is used.
                            if (mail.getTo().size() == 0) {
                                if (mail.getFrom() != null) {
                                    setContactAvatarForMessage(imageView, mail.getFrom(), mail);
                                } else {
                                    bindContactAvatar(imageView, noReceiverContact);
                                }
                            } else {
                                setContactAvatarForMessage(imageView, mail.getTo().get(0), mail);
                            }
                        }
                    }
                    break;
                case 1:
                    if ((TextUtils.equals(mail.getFolderId(), "DRAFT")) && mail.getTo().size() == 0) {
                        bindContactAvatar(imageView, noReceiverContact);
                    } else {
                        if (mail.getFrom() != null) {
                            setContactAvatarForMessage(imageView, mail.getFrom(), mail);
                        } else {
                            if (mail.getTo().size() == 0) {
                                bindContactAvatar(imageView, noReceiverContact);
                            } else {
                                setContactAvatarForMessage(imageView, mail.getTo().get(0), mail);
                            }
                        }
                    }
                    break;
                case 3:// sending failed item
                    bindContactAvatar(imageView, sendingFailedContact);
                    break;
                default:
                    if (mail.getFrom() != null) {
                        setContactAvatarForMessage(imageView, mail.getFrom(), mail);
                    } else {
                        if (mail.getTo().size() == 0) {
                            bindContactAvatar(imageView, noReceiverContact);
                        } else {
                            setContactAvatarForMessage(imageView, mail.getTo().get(0), mail);
                        }
                    }
            }
        } else {
            // A null mail or type still needs a valid placeholder, so the contacts are initialised
            // here as well.
            initSpecialContacts(imageView.getContext());
            bindContactAvatar(imageView, noReceiverContact);
        }
    }

    /**
     * The mail's company icon, or an empty string when mail is null, is handed on as the avatar's
     * fallback image.
     */
    public static void setContactAvatarForMessage(SimpleDraweeView imageView, XRushContact contact, XMailMessageHead mail) {
        String companyIcon = "";
        if (mail != null) {
            companyIcon = mail.getCompanyBigIcon();
        }
        bindContactAvatarWithNode(imageView, contact, companyIcon);
    }

    private static void bindContactAvatar(SimpleDraweeView imageView, XRushContact contact) {
        ContactBindingAdapter.setContactAvatar(imageView, contact);
    }

    /**
     * The contact is wrapped in a MailContactNode, and the contact it resolves to is what gets
     * bound.
     */
    private static void bindContactAvatarWithNode(SimpleDraweeView imageView, XRushContact contact, String companyIcon) {
        MailContactNode node = new MailContactNode(contact);
        ContactBindingAdapter.setContactAvatarWithFallback(imageView, node.resolveRushContact(), companyIcon);
    }

    /**
     * Runs synchronously on the calling thread: toBlocking().first() waits for toList, which emits
     * one list even for no senders, so an empty input gives an empty list. A sender whose
     * getContact returns null adds a null entry.
     */
    private static List<XRushContact> convertToContactList(ArrayList<XMailSenders> senders) {
        return Observable.from(senders)
                .map(new Func1<XMailSenders, XRushContact>() {
                    @Override
                    public XRushContact call(XMailSenders mailSender) {
                        return mailSender.getContact();
                    }
                })
                .toList()
                .toBlocking()
                .first();
    }

    /**
     * An unread row gets the sans-serif-medium typeface from FontUtils; a read row gets the
     * platform default bold.
     */
    public static void setFontWeight(TextView textView, boolean unread) {
        if (unread) {
            textView.setTypeface(FontUtils.getTypeface("sans-serif-medium"));
        } else {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public static void setContactName(TextView textView, XRushContact contact) {
        // A null contact leaves the previous text in place.
        if (contact != null) {
            String text = MailAccountUtils.getContactDisplayName(contact);
            textView.setText(text);
        }
    }

    public static void setFolderLabel(TextView textView, XMailFolder folder) {
        // One behavior lookup supplies both the label text and the icon; the zeros in the drawable
        // call clear the top, right and bottom drawables.
        MailFolderBehaviors.Behavior behavior = MailFolderBehaviors.getBehavior(folder);
        textView.setText(behavior.getDisplayName(textView.getContext(), folder));
        textView.setCompoundDrawablesWithIntrinsicBounds(behavior.getIconRes(), 0, 0, 0);
    }

    public static void setSubjectText(TextView textView, String subject) {
        if (TextUtils.isEmpty(subject)) {
            textView.setText(R.string.mail_no_subject);
        } else {
            textView.setText(subject);
        }
    }

    /**
     * An empty or null value shows the no-receiver string instead of a blank field.
     */
    public static void setReceiverText(TextView textView, String subject) {
        if (TextUtils.isEmpty(subject)) {
            textView.setText(R.string.mail_no_receiver);
        } else {
            textView.setText(subject);
        }
    }

    public static void setDateText(TextView textView, Long ts) {
        if (ts == null) {
            // A null timestamp clears the text, so a reused view does not keep an earlier date.
            textView.setText("");
        } else {
            String text = MailListHelper.getDateLabel(textView.getContext(), ts);
            textView.setText(text);
        }
    }

    public static void setAttachmentInfo(TextView textView, XRushFileInfo data) {
        // A size of zero hides the view just as a missing file does; Formatter picks the unit,
        // such as KB or MB, for other sizes.
        if (data == null || data.getSize() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Formatter.formatFileSize(textView.getContext(), data.getSize()));
        }
    }

    public static void setAttachmentName(TrimmedTextView textView, String name) {
        // A null name is passed to setText as null.
        if (name == null) {
            textView.setText(name);
        } else {
            int dotPos = name.lastIndexOf(".");
            if (dotPos < 0) {
                // A name without a dot treats its last character as the cut point: "readme" has
                // length 6, so dotPos is 5 and the parts are "re" and "adme".
                dotPos = name.length() - 1;
            }
            // A cut point before index 3 leaves no room for three kept characters, so "ab.txt"
            // with dotPos 2 is set whole.
            if (dotPos < 3) {
                textView.setText(name);
            } else {
                // the tail (last three characters before the extension plus the extension) is kept untrimmed
                textView.setTextParts(name.substring(0, dotPos - 3),
                        name.substring(dotPos - 3));
            }
        }
    }

    public static void setMailBody(MailBodyWebView webView, XMailBody value) {
        // The body is always handed to the web view, null included, but only a non-null body
        // schedules the script.
        webView.setMailBody(value);
        if (value != null) {
            webView.whenLoaded(new MailBodyWebView.OnLoadedCallback() {
                @Override
                public void onLoaded() {
                    // The emitted value only starts the chain; reading the asset happens after the
                    // switch to the io scheduler, off the main thread.
                    Observable.just(1)
                            .observeOn(Schedulers.io())
                            .map(new Func1<Integer, String>() {
                                @Override
                                public String call(Integer seed) {
                                    return FileUtil.inputStreamToString(openAssetStream(webView.getContext(), "read_mail.js"));
                                }
                            })
                            .filter(new Func1<String, Boolean>() {
                                @Override
                                public Boolean call(String value) {
                                    // An empty script is dropped, so executeJavascript is never
                                    // called with an empty string.
                                    return !value.isEmpty();
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter(new Func1<String, Boolean>() {
                                @Override
                                public Boolean call(String value) {
                                    // The context must be an Activity, otherwise the cast throws;
                                    // a finishing Activity skips the script.
                                    return webView.getContext() != null && !((Activity) webView.getContext()).isFinishing();
                                }
                            })
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String value) {
                                    webView.executeJavascript(value);
                                }
                            });
                }
            });
        }
    }

    /**
     * Opens a file from the app's assets; an IOException, such as for a missing asset, makes it
     * return null.
     */
    private static InputStream openAssetStream(Context context, String path) {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(path);
        } catch (IOException e) {
            // a missing asset yields null
        }
        return inputStream;
    }
}
