/*
 * Maps mail folders to display and permission settings held in Behavior objects. A static table
 * keyed by folder id covers the listed system folders, and four shared Behaviors cover other
 * system, custom, unknown and hidden cases. getBehavior picks among them by folder type and id.
 * FolderComparator orders folders by the picked sort order and then by the pinyin form of their
 * names.
 */
package com.ralleria.mail.model;

import android.content.Context;

import com.ralleria.R;
import com.ralleria.utils.contact.PinyinUtil;
import com.weldera.rush.core.XMailFolder;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Behaviors for different {@link XMailFolder}, thought the <code>id</code> is the only identifier
 * of a folder, we still need a disparate UI representation.
 * With such a collection of {@link Behavior}s, a {@link XMailFolder} can present well in UI with
 * specific operations allowed.
 */
public class MailFolderBehaviors {
    public static final Behavior otherSystemBehavior;
    public static final Behavior customFolderBehavior;
    public static final Behavior unknownBehavior;
    public static final Behavior hiddenBehavior;
    /**
     * Filled in the static block below; getBehavior looks a folder up here only when it is a
     * system folder.
     */
    public static final Map<String, Behavior> behaviorsById = new HashMap<>();

    static {
        // Arguments in order: sort order, title, icon, empty title, empty description, then the
        // drawer, compose, move, delete, archive, empty and restore flags. This entry shares sort
        // order 0, the icon and every flag with INBOX, and differs only in its strings.
        behaviorsById.put("",
                new Behavior(0, R.string.mail_all_inboxes, R.drawable.ic_maillist_mailbox_inbox,
                        R.string.mail_all_inboxes_empty, R.string.mail_all_incoming_mails_stored_here, true,
                        true, true, true, false, false, false));

        behaviorsById.put("INBOX", new Behavior(0, R.string.mail_inbox, R.drawable.ic_maillist_mailbox_inbox,
                R.string.mail_inbox_empty, R.string.mail_incoming_mails_stored_here, true,
                true, true, true, false, false, false));
        behaviorsById.put("SENT", new Behavior(1, R.string.mail_sent, R.drawable.ic_maillist_mailbox_sent,
                R.string.mail_sentbox_empty, R.string.mail_sentbox_stored_here, true,
                false, false, true, false, false, false));
        behaviorsById.put("DRAFT", new Behavior(2, R.string.mail_drafts, R.drawable.ic_maillist_mailbox_drafts,
                R.string.mail_drafts_empty, R.string.mail_unfinished_mails_stored_here, true,
                false, false, true, false, false, false));
        // Trash is the only listed entry that allows archive and disallows delete; it also allows
        // restore.
        behaviorsById.put("TRASH", new Behavior(3, R.string.mail_trash, R.drawable.ic_maillist_mailbox_trash,
                R.string.mail_trash_empty, R.string.mail_deleted_mails_stored_here, true,
                false, true, false, true, false, true));
        // Spam passes -1 as its empty description, where the other entries pass a string resource.
        // It is the only entry that allows emptying the folder.
        behaviorsById.put("SPAM", new Behavior(4, R.string.mail_spam, R.drawable.ic_maillist_mailbox_spam,
                R.string.mail_no_spam, -1, true, false, false, true, false, true, true));

        // The shared Behaviors have title 0, so getDisplayName falls back to the folder's own
        // name, and none shows in the drawer. Sort orders 10, 20 and 30 come after every listed
        // folder, and hiddenBehavior has -1. unknownBehavior also disallows move, and
        // hiddenBehavior disallows both compose and move.
        otherSystemBehavior = new Behavior(10, 0, R.drawable.ic_maillist_mailbox_otherfolder,
                0, 0, false, true, true, true, false, false, false);
        customFolderBehavior = new Behavior(20, 0, R.drawable.ic_maillist_mailbox_otherfolder,
                0, 0, false, true, true, true, false, false, false);
        unknownBehavior = new Behavior(30, 0, R.drawable.ic_maillist_mailbox_otherfolder,
                0, 0, false, true, false, true, false, false, false);
        hiddenBehavior = new Behavior(-1, 0, R.drawable.ic_maillist_mailbox_otherfolder,
                0, 0, false, false, false, true, false, false, false);
    }

    /**
     * A null folder, or a type other than system or custom, gets unknownBehavior. A system folder
     * with id TRASH gets the trash entry with sort order 3, while an unlisted system id gets
     * otherSystemBehavior with sort order 10. All custom folders share one Behavior whatever their
     * id.
     */
    public static Behavior getBehavior(XMailFolder folder) {
        final Behavior behavior;
        if (folder == null) {
            behavior = MailFolderBehaviors.unknownBehavior;
        } else {
            switch (folder.getType()) {
                case FOLDER_TYPE_SYSTEM: {
                    Behavior b = MailFolderBehaviors.behaviorsById.get(folder.getFolderId());
                    behavior = (b == null) ? otherSystemBehavior : b;
                    break;
                }
                case FOLDER_TYPE_CUSTOM: {
                    behavior = customFolderBehavior;
                    break;
                }
                default: {
                    behavior = MailFolderBehaviors.unknownBehavior;
                    break;
                }
            }
        }
        return behavior;
    }

    /**
     * Sorts folders by the sort order of their {@link Behavior}: hidden folders (-1),
     * the system folders listed in {@link #behaviorsById} (0 to 4), other system folders (10),
     * custom folders (20) and unknown folders (30).
     *
     * Folders with the same sort order are sorted by the pinyin form of their names.
     */
    public static class FolderComparator implements Comparator<XMailFolder> {

        @Override
        public int compare(XMailFolder lhs, XMailFolder rhs) {
            return compareFolders(lhs, rhs);
        }

        public int compareFolders(XMailFolder lhs, XMailFolder rhs) {
            final Behavior l = getBehavior(lhs);
            final Behavior r = getBehavior(rhs);
            // Sort orders range from -1 to 30, so the subtraction cannot overflow. For example,
            // SENT (1) against a custom folder (20) gives -19, and SENT sorts first.
            if (l.sortOrder != r.sortOrder) {
                return l.sortOrder - r.sortOrder;
            } else {
                return compareNames(lhs, rhs);
            }
        }

        private int compareNames(XMailFolder lhs, XMailFolder rhs) {
            // Ties, such as two custom folders at 20, are broken by comparing the pinyin strings
            // with String.compareTo.
            final String l = PinyinUtil.toPinyinString(lhs.getName(), true);
            final String r = PinyinUtil.toPinyinString(rhs.getName(), true);
            return l.compareTo(r);
        }
    }

    public static class Behavior {
        private final int titleRes;
        private final int emptyTitleRes;
        private final int emptyDescRes;
        private final int sortOrder;
        private final int iconRes;
        private final boolean showInDrawer;
        private final boolean allowsCompose;
        private final boolean allowsMove;
        private final boolean allowsDelete;
        private final boolean allowsArchive;
        private final boolean allowsEmpty;
        private final boolean allowsRestore;

        public Behavior(int sortOrder, int titleRes, int iconRes, int emptyTitleRes, int emptyDescRes, boolean showInDrawer,
                 boolean allowsCompose, boolean allowsMove, boolean allowsDelete,
                 boolean allowsArchive, boolean allowsEmpty, boolean allowsRestore) {
            this.titleRes = titleRes;
            this.emptyTitleRes = emptyTitleRes;
            this.emptyDescRes = emptyDescRes;
            this.showInDrawer = showInDrawer;
            this.sortOrder = sortOrder;
            this.iconRes = iconRes;
            this.allowsCompose = allowsCompose;
            this.allowsMove = allowsMove;
            this.allowsDelete = allowsDelete;
            this.allowsArchive = allowsArchive;
            this.allowsEmpty = allowsEmpty;
            this.allowsRestore = allowsRestore;
        }

        public int getTitleRes() {
            return titleRes;
        }

        /**
         * Prefers the title resource, then the folder's own name, then an empty string when the
         * folder is null. For example, INBOX always shows R.string.mail_inbox, while a custom
         * folder shows its own name.
         */
        public String getDisplayName(Context context, XMailFolder folder) {
            String displayName = "";
            if (hasTitleRes()) {
                displayName = context.getString(getTitleRes());
            } else if (folder != null) {
                displayName = folder.getName();
            }
            return displayName;
        }

        public int getIconRes() {
            return iconRes;
        }

        /**
         * Zero marks the absence of a title resource, as in the four shared Behaviors; Android
         * never assigns 0 as a resource id.
         */
        public boolean hasTitleRes() {
            return titleRes != 0;
        }

        public boolean showInDrawer() {
            return showInDrawer;
        }

        public boolean canMove() {
            return allowsMove;
        }

        public boolean canCompose() {
            return allowsCompose;
        }

        public boolean canDelete() {
            return allowsDelete;
        }

        public boolean canArchive() {
            return allowsArchive;
        }

        public boolean canRestore() {
            return allowsRestore;
        }

        public int getEmptyTitleRes() {
            return emptyTitleRes;
        }
        /**
         * Returns the value as stored, which is -1 for the spam entry and 0 for the four shared
         * Behaviors.
         */
        public int getEmptyDescRes() {
            return emptyDescRes;
        }

        public boolean allowsEmptyFolder() {
            return allowsEmpty;
        }
    }
}
