/*
 * Turns mail actions on message heads (delete or trash, move, mark read, star, spam) into calls on
 * the given IMailManager, each taking an account email and a list of ids. A MESSAGE head supplies
 * its message id to the ...Mail call, and a CONVERSATION head supplies its thread id to the
 * ...Thread call. Single-head methods build a one-element list. List methods split heads with
 * RxJava groupBy by account, then by folder where the call needs it, then by type, so each manager
 * call gets ids that share those keys.
 */
package com.ralleria.mail.utils;

import android.text.TextUtils;

import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.MailMessageType;
import com.weldera.rush.core.XMailMessageHead;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.observables.GroupedObservable;

public class MailActionUtils {

  /**
   * A null head does nothing. TextUtils.equals treats a null folder id as not equal to "TRASH", so
   * that head is trashed rather than deleted. A type other than MESSAGE or CONVERSATION matches no
   * case and makes no call.
   */
  public static void deleteOrTrash(IMailManager mailManager, final XMailMessageHead m) {
    if (m != null) {
      final ArrayList<String> messageIds = new ArrayList<>();
      final String email = m.getEmail();
      if (TextUtils.equals(m.getFolderId(), "TRASH")) {
        // delete if from trash folder
        switch (m.getType()) {
          case MESSAGE:
            messageIds.add(m.getMsgId());
            mailManager.deleteMail(email, messageIds);
            break;
          case CONVERSATION:
            messageIds.add(m.getThreadId());
            mailManager.deleteThread(email, messageIds);
            break;
        }
      } else {
        // trash
        switch (m.getType()) {
          case MESSAGE:
            messageIds.add(m.getMsgId());
            mailManager.trashMail(email, messageIds, true);
            break;
          case CONVERSATION:
            messageIds.add(m.getThreadId());
            mailManager.trashThread(email, messageIds, true);
            break;
        }
      }
    }
  }

  // Groups the mails by account, then folder, then type, and deletes or trashes each group
  public static void deleteOrTrashAll(IMailManager mailManager, List<XMailMessageHead> mails) {
    // A null or empty list skips all work. Example: for account A, two MESSAGE heads in INBOX and
    // one CONVERSATION head in TRASH give one trashMail call with both message ids and one
    // deleteThread call with the thread id.
    if (mails != null && mails.size() != 0) {
      final List<GroupedObservable<String, XMailMessageHead>> allEmails = groupByEmail(mails);
      Observable.from(allEmails).subscribe(e -> {
        String email = e.getKey();
        List<GroupedObservable<String, XMailMessageHead>> allFolders = groupByFolder(e);
        Observable.from(allFolders).subscribe(f -> {
          // The folder key is fixed for this group, so every type group inside it gets the same
          // delete-or-trash decision.
          boolean isTrashFolder = TextUtils.equals(f.getKey(), "TRASH");
          List<GroupedObservable<MailMessageType, XMailMessageHead>> allTypes = groupByType(f);
          Observable.from(allTypes).subscribe(t -> {
            // A fresh list for each type group keeps one group's ids out of the next group's call.
            final ArrayList<String> messageIds = new ArrayList<>();
            switch (t.getKey()) {
              case MESSAGE:
                addAllMsgIds(t, messageIds);
                if (isTrashFolder) {
                  // delete if from trash folder
                  mailManager.deleteMail(email, messageIds);
                } else {
                  // trash
                  mailManager.trashMail(email, messageIds, true);
                }
                break;
              case CONVERSATION:
                addAllThreadIds(t, messageIds);
                if (isTrashFolder) {
                  // delete if from trash folder
                  mailManager.deleteThread(email, messageIds);
                } else {
                  // trash
                  mailManager.trashThread(email, messageIds, true);
                }
                break;
            }
          });
        });
      });
    }
  }

  /**
   * Grouping by folder is needed because each move call names a single source folder. Heads from
   * two folders of one account produce two calls with the same target folder.
   */
  public static void moveToFolder(IMailManager mailManager, List<XMailMessageHead> mails, String toFolderId) {
    if (mails != null && mails.size() != 0) {
      final List<GroupedObservable<String, XMailMessageHead>> allEmails = groupByEmail(mails);
      Observable.from(allEmails).subscribe(g -> {
        String email = g.getKey();
        List<GroupedObservable<String, XMailMessageHead>> allFolders = groupByFolder(g);
        Observable.from(allFolders).subscribe(f -> {
          String fromFoldId = f.getKey();
          List<GroupedObservable<MailMessageType, XMailMessageHead>> allType = groupByType(f);
          Observable.from(allType).subscribe(t -> {
            final ArrayList<String> originIds = new ArrayList<>();
            switch (t.getKey()) {
              case MESSAGE:
                addAllMsgIds(t, originIds);
                mailManager.moveMailToFolder(email, originIds, fromFoldId, toFolderId);
                break;
              case CONVERSATION:
                addAllThreadIds(t, originIds);
                mailManager.moveThreadToFolder(email, originIds, fromFoldId, toFolderId);
                break;
            }
          });
        });
      });
    }
  }

  /**
   * No call is made when mIsRead already equals the wanted state, so a change that does nothing
   * sends nothing.
   */
  public static void markAsRead(IMailManager mailManager, final XMailMessageHead m, boolean isRead) {
    if (m.mIsRead != isRead) {
      final ArrayList<String> messageIds = new ArrayList<>();
      final String email = m.getEmail();
      switch (m.getType()) {
        case MESSAGE:
          messageIds.add(m.getMsgId());
          mailManager.markReadMail(email, messageIds, isRead);
          break;
        case CONVERSATION:
          messageIds.add(m.getThreadId());
          mailManager.markReadThread(email, messageIds, isRead);
          break;
      }
    }
  }

  public static void markAllAsRead(IMailManager mailManager, List<XMailMessageHead> messages, boolean isRead) {
    if (messages != null && messages.size() != 0) {
      // Heads already in the requested state are dropped before grouping. If all are dropped, the
      // list is empty and no manager call follows. There is no folder grouping because the read
      // calls take no folder.
      List<XMailMessageHead> msgNeedToUse = Observable.from(messages).filter(m -> m.mIsRead != isRead).toList().toBlocking().first();
      List<GroupedObservable<String, XMailMessageHead>> allEmails = groupByEmail(msgNeedToUse);
      Observable.from(allEmails).subscribe(g -> {
        String email = g.getKey();
        List<GroupedObservable<MailMessageType, XMailMessageHead>> allType = groupByType(g);
        Observable.from(allType).subscribe(t -> {
          final ArrayList<String> messageIds = new ArrayList<>();
          switch (t.getKey()) {
            case MESSAGE:
              addAllMsgIds(t, messageIds);
              mailManager.markReadMail(email, messageIds, isRead);
              break;
            case CONVERSATION:
              addAllThreadIds(t, messageIds);
              mailManager.markReadThread(email, messageIds, isRead);
              break;
          }
        });
      });
    }
  }

  /**
   * Unlike markAsRead, this sends the call without checking any current state of the head.
   */
  public static void star(IMailManager mailManager, final XMailMessageHead m, boolean star) {
    final ArrayList<String> messageIds = new ArrayList<>();
    final String email = m.getEmail();
    switch (m.getType()) {
      case MESSAGE:
        messageIds.add(m.getMsgId());
        mailManager.starMail(email, messageIds, star);
        break;
      case CONVERSATION:
        messageIds.add(m.getThreadId());
        mailManager.starThread(email, messageIds, star);
        break;
    }
  }

  /**
   * Works the same way as star: one id, chosen by type, with isSpam passed through.
   */
  public static void spam(IMailManager mailManager, final XMailMessageHead m, boolean isSpam) {
    final ArrayList<String> messageIds = new ArrayList<>();
    final String email = m.getEmail();
    switch (m.getType()) {
      case MESSAGE:
        messageIds.add(m.getMsgId());
        mailManager.spamMail(email, messageIds, isSpam);
        break;
      case CONVERSATION:
        messageIds.add(m.getThreadId());
        mailManager.spamThread(email, messageIds, isSpam);
        break;
    }
  }

  /**
   * Only null is screened here. An empty list yields no groups and so no calls. Folders are not
   * grouped on, so heads from different folders of one account share a call.
   */
  public static void spamAll(IMailManager mailManager, List<XMailMessageHead> mails, boolean isSpam) {
    if (mails != null) {
      final List<GroupedObservable<String, XMailMessageHead>> allEmails = groupByEmail(mails);
      Observable.from(allEmails).subscribe(g -> {
        String email = g.getKey();
        List<GroupedObservable<MailMessageType, XMailMessageHead>> allType = groupByType(g);
        Observable.from(allType).subscribe(t -> {
          final ArrayList<String> messageIds = new ArrayList<>();
          switch (t.getKey()) {
            case MESSAGE:
              addAllMsgIds(t, messageIds);
              mailManager.spamMail(email, messageIds, isSpam);
              break;
            case CONVERSATION:
              addAllThreadIds(t, messageIds);
              mailManager.spamThread(email, messageIds, isSpam);
              break;
          }
        });
      });
    }
  }

  /**
   * toList gathers the groups once the source completes, and toBlocking().first() waits for that
   * single list. Callers get a plain list with one group per distinct email and then subscribe to
   * each group in turn.
   */
  private static List<GroupedObservable<String, XMailMessageHead>> groupByEmail(List<XMailMessageHead> messages) {
    return Observable.from(messages).groupBy(m -> m.getEmail()).toList().toBlocking().first();
  }

  /**
   * Splits an account or folder group by message type. Each resulting key drives the
   * MESSAGE/CONVERSATION switch in the callers.
   */
  private static List<GroupedObservable<MailMessageType, XMailMessageHead>> groupByType(GroupedObservable<String, XMailMessageHead> messages) {
    return messages.groupBy(m -> m.getType()).toList().toBlocking().first();
  }

  /**
   * Splits an account group by folder id. The key becomes the source folder for moves or is
   * compared with "TRASH".
   */
  private static List<GroupedObservable<String, XMailMessageHead>> groupByFolder(GroupedObservable<String, XMailMessageHead> messages) {
    return messages.groupBy(m -> m.getFolderId()).toList().toBlocking().first();
  }

  /**
   * Blocks until the group completes, then appends the thread ids of a CONVERSATION group to the
   * caller's list in the order they were emitted.
   */
  private static void addAllThreadIds(GroupedObservable<MailMessageType, XMailMessageHead> obs, ArrayList<String> threadIds) {
    threadIds.addAll(obs.map(m -> m.getThreadId()).toList().toBlocking().first());
  }

  /**
   * Works like addAllThreadIds, but collects message ids from a MESSAGE group.
   */
  private static void addAllMsgIds(GroupedObservable<MailMessageType, XMailMessageHead> obs, ArrayList<String> messageIds) {
    messageIds.addAll(obs.map(m -> m.getMsgId()).toList().toBlocking().first());
  }
}
