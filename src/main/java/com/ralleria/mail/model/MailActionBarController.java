/*
 * Drives the action bar of a mail detail screen for whatever mail a CurrentMailGetter returns.
 * Each action has a handler and a public method that wraps it in a new View.OnClickListener.
 * Handlers open reply, move and more-options dialogs, open forward and calendar screens, delete
 * through MailActionUtils, or start a chat. The constructor injects its dependencies from the
 * user's node graph before building the group and single chat creators from them, and release
 * disposes both. Starting a chat branches on login state and on where the current user appears
 * among the mail's sender and recipients.
 */
package com.ralleria.mail.model;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.ralleria.account.AccountStore;
import com.ralleria.application.UserContext;
import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.InjectableNode;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.log.flurry.FlurryLogger;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.activity.ChatActivity;
import com.ralleria.ui.activity.account.LoginActivity;
import com.ralleria.ui.activity.calendar.CalendarComposeActivity;
import com.ralleria.mail.utils.MailActionUtils;
import com.ralleria.ui.activity.MailComposeActivity;
import com.ralleria.ui.fragment.bottomSheet.MailMoreDialogFragment;
import com.ralleria.ui.fragment.bottomSheet.MailMoveToFolderDialogFragment;
import com.ralleria.ui.fragment.bottomSheet.MailReplyDialogFragment;
import com.ralleria.ui.misc.GroupChatCreator;
import com.ralleria.ui.misc.SingleChatCreator;
import com.ralleria.utils.CollectionUtils;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushConversation;
import com.weldera.rush.core.XRushGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class MailActionBarController implements InjectableNode {
    @Inject ConversationStore conversationStore;
    @Inject IContactManager contactManager;
    @Inject PersonalPreferenceStore preferenceStore;
    @Inject IChatManager chatManager;
    @Inject
    AccountStore accountStore;
    @Inject
    ContactStore contactStore;

    /**
     * Both creators are built and subscribed in the constructor; release calls dispose and cancel
     * on them.
     */
    private GroupChatCreator groupChatCreator;
    private SingleChatCreator singleChatCreator;
    final private Fragment fragment;

    /**
     * Queried again on every click, so each handler acts on the mail the getter returns at that
     * moment, which may be null.
     */
    private final CurrentMailGetter currentMailGetter;
    private final IMailManager mailManager;

    public MailActionBarController(Fragment fragment, CurrentMailGetter currentMailGetter, IMailManager mailManager) {
        // Injection has to come first: the creators below are constructed from conversationStore,
        // contactManager, contactStore, preferenceStore and chatManager, which are still null
        // until the node graph fills them.
        inject(UserContext.getNodeGraph(this));
        this.fragment = fragment;
        this.currentMailGetter = currentMailGetter;
        this.mailManager = mailManager;

        groupChatCreator = new GroupChatCreator(conversationStore, contactManager, contactStore, preferenceStore);
        groupChatCreator.subscribeConversations();
        singleChatCreator = new SingleChatCreator(contactManager, chatManager, contactStore);
        singleChatCreator.subscribeEvents();
    }

    public void release() {
        singleChatCreator.dispose();
        groupChatCreator.cancel();
    }

    final void onReplyClicked(View view) {
        MailReplyDialogFragment.show(fragment, getCurrentMail());
    }

    /**
     * Each call returns a new listener that only delegates to its handler; every action below
     * follows the same pattern.
     */
    public View.OnClickListener getReplyClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReplyClicked(view);
            }
        };
    }

    /**
     * The folder picker lists the folders of the mail's account.
     */
    final void onMoveClicked(View view) {
        if (getCurrentMail() == null) {
            return;
        }
        // The move dialog takes a list, so the single mail is wrapped in a one-element list.
        ArrayList<XMailMessageHead> mails = new ArrayList<>();
        mails.add(getCurrentMail());
        MailMoveToFolderDialogFragment.show(fragment, mails);
    }

    public View.OnClickListener getMoveClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMoveClicked(view);
            }
        };
    }

    final void onForwardClicked(View view) {
        if (getCurrentMail() == null) {
            return;
        }
        MailComposeActivity.openForward(fragment.getContext(), getCurrentMail());
    }

    public View.OnClickListener getForwardClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onForwardClicked(view);
            }
        };
    }

    /**
     * Mail outside the trash goes to the trash, mail in the trash is deleted. The screen closes
     * when the store reports the result.
     */
    final void onDeleteClicked(View view) {
        MailActionUtils.deleteOrTrash(mailManager, getCurrentMail());
        FlurryLogger.logEvent("mail_detail_delete");
    }

    public View.OnClickListener getDeleteClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteClicked(view);
            }
        };
    }

    public View.OnClickListener getChatClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChatClicked(view);
            }
        };
    }

    final void onChatClicked(View view) {
        AccountStore.LoginState state = accountStore.getLoginState().getValue();

        // A user who is not a Rush user is sent to the login screen with the sign-up entry flag
        // set, and the hosting activity is finished, so no chat is started.
        if (!AccountStore.LoginState.isRushUser(state)){
            Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
            intent.putExtra("has_sign_up_entry", true);
            fragment.getActivity().startActivity(intent);
            fragment.getActivity().finish();
        } else {
            // Unlike getCurrentMail, this reads the getter directly and so relies on a non-null
            // currentMailGetter; a null mail just ends the click.
            final XMailMessageHead currentMail = currentMailGetter.getMail();
            if (currentMail ==  null) {
                return;
            }

            // The user's Rush id decides the route. For example, a user found only in Bcc, or not
            // found at all, gets a one-to-one chat with the sender, while a user who is the sender
            // or in To or Cc gets a group chat.
            long curUserRushId = preferenceStore.getUserPreference().getValue().mRushId;
            MailPos pos = getMailPos(currentMail, curUserRushId);

            if (pos == MailPos.BCC || pos == MailPos.UNKNOWN) {
                singleChatCreator.startCreation(fragment.getActivity(), currentMail.mFrom);
            } else {
                // A group already tied to this mail's uid is reused; a new group is assembled only
                // when none exists or its id is empty.
                XRushGroup group = contactManager.getGroupByMailUid(currentMail.mMailUid);
                if (group == null || TextUtils.isEmpty(group.mGroupId)) {
                    // Members are the sender, every To recipient and the current user; Cc
                    // recipients are not added. When the user sent the mail, the user's contact
                    // appears twice, and one copy is dropped if both are Rush contacts with the
                    // same id.
                    ArrayList<XRushContact> addressList = new ArrayList<>();
                    addressList.add(currentMail.mFrom);
                    addressList.addAll(currentMail.mTo);
                    addressList.add(contactStore.getContactByRushId(curUserRushId));
                    removeDuplicateContacts(addressList);
                    groupChatCreator.startCreationWithHeadFromActivity(addressList, currentMail,
                            fragment.getActivity(), true);
                    FlurryLogger.logEvent("mail_detail_startchat");
                } else {
                    // The chat opens by the id of the conversation the chat manager returns, and
                    // the hosting activity is then finished, as on the login path.
                    XRushConversation conversation = chatManager.createNewGroupConversation(group);
                    ChatActivity.startChatById(view.getContext(), conversation.mChatId);
                    fragment.getActivity().finish();
                }
            }
        }
    }


    public View.OnClickListener getCalendarClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCalendarClicked(view);
            }
        };
    }

    final void onCalendarClicked(View view) {
        final XMailMessageHead currentMail = getCurrentMail();
        if (currentMail == null) {
            return;
        }
        // The calendar screen receives only the mail uid and subject.
        CalendarComposeActivity.startFromMail(fragment.getContext(),
                currentMail.getMailUid(),
                currentMail.getSubject());
        FlurryLogger.logEvent("mail_detail_addevent");
    }

    private void onMoreClicked(View view) {
        MailMoreDialogFragment.showForMail(fragment, getCurrentMail());
    }

    public View.OnClickListener getMoreClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMoreClicked(view);
            }
        };
    }

    /**
     * Returns null both when no getter was given and when the getter has no mail; the move,
     * forward and calendar handlers return early on null.
     */
    private XMailMessageHead getCurrentMail() {
        return currentMailGetter != null ? currentMailGetter.getMail() : null;
    }


    /**
     * Called first thing from the constructor, with the graph from UserContext.
     */
    @Override
    public void inject(NodeGraph graph) {
        graph.injectMailActionBarController(this);
    }

    /**
     * Removes repeated contacts from the given list in place, keeping the first occurrence.
     * RUSH contacts are compared by {@link XRushContact#mContactId}, MAIL contacts by
     * {@link XRushContact#mSearchedEmail}; contacts of other types are kept.
     *
     * @param list the contacts to filter
     * @return the same list
     */
    private List<XRushContact> removeDuplicateContacts(List<XRushContact> list) {
        // One seen-set per compared key, with removal through the Iterator so elements can be
        // dropped while looping. For example, [A (Rush 7), B (mail), A2 (Rush 7), C (mail, same
        // searched email as B)] becomes [A, B].
        Set<Long> rushIds = new HashSet<>();
        Set<String> emails = new HashSet<>();
        for (Iterator<XRushContact> iterator = list.iterator(); iterator.hasNext(); ) {
            XRushContact contact = iterator.next();
            switch (contact.mContactType) {
                case RUSH: {
                    if (rushIds.contains(contact.mContactId)) {
                        iterator.remove();
                    } else {
                        rushIds.add(contact.mContactId);
                    }
                    break;
                }
                case MAIL: {
                    if (emails.contains(contact.mSearchedEmail)) {
                        iterator.remove();
                    } else {
                        emails.add(contact.mSearchedEmail);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Supplies the mail that the actions apply to, and is asked again on each click.
     */
    public interface CurrentMailGetter {
        XMailMessageHead getMail();
    }

    /**
     * Where the current user appears in a mail; onChatClicked only uses it to pick a single chat
     * for BCC and UNKNOWN and a group chat otherwise.
     */
    private enum MailPos {
        FROM, TO, CC, BCC, UNKNOWN
    }

    /**
     * Checks From, To, Cc and Bcc in that order and returns the first match, so a user who is in
     * both To and Bcc counts as TO. Each check compares mContactId with the user's Rush id.
     */
    private static MailPos getMailPos(XMailMessageHead mail, long userRushId) {
        if (mail.getFrom().mContactId == userRushId) {
            return MailPos.FROM;
        } else if (containsContact(mail.getTo(), userRushId)) {
            return MailPos.TO;
        } else if (containsContact(mail.getCc(), userRushId)) {
            return MailPos.CC;
        } else if (containsContact(mail.getBcc(), userRushId)) {
            return MailPos.BCC;
        } else {
            return MailPos.UNKNOWN;
        }
    }

    /**
     * A list that CollectionUtils reports as empty gives false without looping.
     */
    private static boolean containsContact(List<XRushContact> contacts, long rushId) {
        if (!CollectionUtils.isEmpty(contacts)) {
            for (XRushContact contact : contacts) {
                if (contact.mContactId == rushId) {
                    return true;
                }
            }
        }
        return false;
    }
}
