package com.ralleria.ui.navigation;

import android.content.UriMatcher;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public final class Navigator {

    /**
     * Match codes returned by uriMatcher; they are a separate numbering from the destination codes
     * that buildUri accepts.
     */
    private static final int MAIL = 0;

    private static final int MAIL_DETAIL = 1;

    private static final int CHAT_LIST = 2;

    private static final int CHAT_DETAIL = 3;

    private static final int FRIEND_REQUEST_LIST = 4;

    private static final int FRIEND_REQUEST_DETAIL = 5;

    private static final int ME = 6;

    private static final int SETTINGS = 7;

    private static final UriMatcher uriMatcher;

    static {
        // Starting from NO_MATCH means a URI that fits no pattern makes match return -1, which
        // lands in the default branch of handleUri.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI("ralleria", "mail", MAIL);
        // A bare "mail" and "mail/<x>" both yield MAIL; handleUri tells them apart by counting
        // path segments. The * wildcard matches exactly one segment.
        uriMatcher.addURI("ralleria", "mail/*", MAIL);
        uriMatcher.addURI("ralleria", "mail/*/*", MAIL_DETAIL);

        uriMatcher.addURI("ralleria", "chat", CHAT_LIST);
        uriMatcher.addURI("ralleria", "chat/*", CHAT_DETAIL);

        uriMatcher.addURI("ralleria", "friend_req", FRIEND_REQUEST_LIST);
        uriMatcher.addURI("ralleria", "friend_req/*", FRIEND_REQUEST_DETAIL);

        uriMatcher.addURI("ralleria", "me", ME);
        uriMatcher.addURI("ralleria", "settings", SETTINGS);
    }

    private final Router router;

    private Navigator(Router router) {
        this.router = router;
    }

    public static Uri buildUri(int destinationType, String... segments) {
        Uri.Builder builder = new Uri.Builder().scheme("navigate").authority("ralleria");
        switch (destinationType) {
            case 0:
                builder.appendPath("mail");
                break;
            case 1:
                builder.appendPath("chat");
                break;
            case 2:
                builder.appendPath("friend_req");
                break;
            case 3:
                builder.appendPath("me");
                break;
            case 4:
                builder.appendPath("settings");
                break;
            default:
                throw new IllegalArgumentException("Unknown target: " + destinationType);
        }

        if (segments != null) {
            for (String segment : segments) {
                builder.appendPath(segment);
            }
        }
        return builder.build();
    }

    public static Navigator create(Router router) {
        return new Navigator(router);
    }

    /**
     * Returns false for a null URI, a scheme other than navigate, or a path that matches no
     * pattern, and true otherwise. UriMatcher compares authority and path but not scheme, so the
     * scheme test is what limits matching to navigate URIs.
     */
    public boolean handleUri(Uri uri) {
        boolean handled = false;
        if (uri != null && TextUtils.equals(uri.getScheme(), "navigate")) {
            handled = true;
            switch (uriMatcher.match(uri)) {
                case MAIL: {
                    List<String> segments = uri.getPathSegments();
                    if (segments.size() < 2) {
                        router.onDiscardAndExit();
                        return handled;
                    }
                    // Segment 0 is the literal "mail", so the id sits at index 1.
                    String mailId = segments.get(1);
                    router.openMail(mailId);
                    break;
                }

                case MAIL_DETAIL: {
                    List<String> segments = uri.getPathSegments();
                    if (segments.size() < 3) {
                        throw new IllegalArgumentException("Unknown uri: " + uri);
                    }
                    String mailId = segments.get(1);
                    // For example, mail/a/b calls openMailDetail("a", "b").
                    String messageId = segments.get(2);
                    router.openMailDetail(mailId, messageId);
                    break;
                }

                case CHAT_LIST: {
                    router.openChatList();
                    break;
                }

                case CHAT_DETAIL: {
                    List<String> segments = uri.getPathSegments();
                    if (segments.size() < 2) {
                        throw new IllegalArgumentException("Unknown uri: " + uri);
                    }
                    String chatId = segments.get(1);
                    router.openChat(chatId);
                    break;
                }

                case FRIEND_REQUEST_LIST: {
                    router.openFriendRequests();
                    break;
                }

                case FRIEND_REQUEST_DETAIL: {
                    List<String> segments = uri.getPathSegments();
                    if (segments.size() < 2) {
                        throw new IllegalArgumentException("Unknown uri: " + uri);
                    }
                    // friend_req/17 calls openFriendRequest(17L); a non-numeric segment makes
                    // Long.parseLong throw NumberFormatException out of handleUri.
                    long sid = Long.parseLong(segments.get(1));
                    router.openFriendRequest(sid);
                    break;
                }

                case ME: {
                    router.openMe();
                    break;
                }

                case SETTINGS: {
                    router.openSettings();
                    break;
                }

                default:
                    // A navigate URI with an unmatched path reports false even though handled was
                    // set to true above.
                    handled = false;
            }
        }

        return handled;
    }

    /**
     * Receives the outcome of handleUri: one method per matched pattern, plus onDiscardAndExit for
     * a mail URI that carries no id.
     */
    public interface Router {
        void onDiscardAndExit();

        void openMail(String mailId);

        void openMailDetail(String mailId, String messageId);

        void openChatList();

        void openChat(String chatId);

        void openFriendRequests();

        void openFriendRequest(long sid);

        void openMe();

        void openSettings();
    }
}
