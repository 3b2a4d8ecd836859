/*
 * Holds chat search state: search history rows per search type, one result page per chat query,
 * and one paged message result per chat and query pair. Views get these through the public
 * getters, which create a missing entry on first use. Incoming actions then fill them through
 * onAction. Each handler only updates pages that already exist in its pool (keys().contains), so a
 * page must be requested before its results arrive, or those results are dropped. In the handlers,
 * state 4 sets LOADING, state 1 applies delivered data and state 2 sets ERROR.
 */
package com.ralleria.chat;

import android.text.TextUtils;

import com.ralleria.R;
import com.ralleria.application.RushStore;
import com.ralleria.cache.ObservableRef;
import com.ralleria.cache.ObservableRefsPool;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.flux.Action;
import com.ralleria.model.LoadingState;
import com.ralleria.utils.SortedList;
import com.weldera.rush.core.XChatMessagesResult;
import com.weldera.rush.core.XChatSearchResult;
import com.weldera.rush.core.XRushConversation;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushSearchRow;
import com.weldera.rush.core.XRushSearchType;

import java.util.ArrayList;
import java.util.List;

public class ChatSearchStore extends RushStore {
  private final HistoryPool historyPool;
  private final ChatResultPool chatResultPool;
  private final MessageResultPool messageResultPool;

  public ChatSearchStore() {
    this.historyPool = new HistoryPool();
    this.chatResultPool = new ChatResultPool();
    this.messageResultPool = new MessageResultPool();
    registerPool(historyPool);
    registerPool(chatResultPool);
  }

  /**
   * The list is created on first request and sorted newest first by mTime, so callers can observe
   * it before any history has loaded.
   */
  public ObservableList<XRushSearchRow> getHistory(XRushSearchType type) {
    return this.historyPool.get(type);
  }

  public ChatSearchPage getChatPage(String query) {
    return this.chatResultPool.get(query);
  }

  /**
   * Pages are shared per key, so a reset empties the same page that other observers of this chat
   * and query see and returns it to IDLE with offset 0.
   */
  public MessageSearchPage getMessagePage(String chatId, String query, boolean reset) {
    MessageSearchKey key = new MessageSearchKey(chatId, query);
    MessageSearchPage result = this.messageResultPool.get(key);
    if (reset) {
      result.reset();
    }
    return result;
  }

  @Override public void onAction(Action action) {
    switch (action.type) {
      case "message_search_load_history":
        loadHistory(action);
        break;
      case "message_search_delete_history":
        deleteHistory(action);
        break;
      case "message_search_chats":
        handleChatSearch(action);
        break;
      case "message_search_messages":
        handleMessageSearch(action);
        break;
    }
  }

  /**
   * Only state 1 has an effect; rows are appended to the type's existing sorted list instead of
   * replacing it.
   */
  private void loadHistory(Action action) {
    if (action.getState() == 1) {
      XRushSearchType type = (XRushSearchType) action.getData("type");
      List<XRushSearchRow> result = (List<XRushSearchRow>) action.getData("data_list");
      this.historyPool.get(type).addAll(result);
    }
  }

  /**
   * Clears only the list for the given type; other types' histories are untouched.
   */
  private void deleteHistory(Action action) {
    if (action.getState() == 1) {
      XRushSearchType type = (XRushSearchType) action.getData("type");
      this.historyPool.get(type).clear();
    }
  }

  /**
   * The action subtype is the query string, the same key used by getChatPage.
   */
  private void handleChatSearch(Action action) {
    // A new search for this query empties the old items so stale matches do not stay visible while
    // loading.
    if (action.getState() == 4) {
      if (this.chatResultPool.keys().contains(action.subtype)) {
        this.chatResultPool.get(action.subtype).loadingState.setValue(LoadingState.LOADING);
        this.chatResultPool.get(action.subtype).items.clear();
      }
    } else if (action.getState() == 1) {
      if (this.chatResultPool.keys().contains(action.subtype)) {
        // Contact-name, group-title and group-member matches carry a conversation, and message
        // matches carry a messages result; the page's comparator then orders them, so the order
        // they are added here does not decide display order.
        List<ChatSearchItem> items = new ArrayList<>();
        XChatSearchResult result = (XChatSearchResult) action.getData("data");
        for (XRushConversation conversation : result.mContactNameChats) {
          items.add(new ChatSearchItem(MatchType.CONTACT_NAME, conversation, null));
        }
        for (XRushConversation conversation : result.mGroupTitleChats) {
          items.add(new ChatSearchItem(MatchType.GROUP_TITLE, conversation, null));
        }
        for (XRushConversation conversation : result.mGroupMemberChats) {
          items.add(new ChatSearchItem(MatchType.GROUP_MEMBER, conversation, null));
        }
        for (XChatMessagesResult chatResult : result.mChatMessages) {
          items.add(new ChatSearchItem(MatchType.MESSAGES, null, chatResult));
        }
        // A chat search is applied as one result, so the page goes straight to NO_MORE rather than
        // IDLE.
        this.chatResultPool.get(action.subtype).loadingState.setValue(LoadingState.NO_MORE);
        this.chatResultPool.get(action.subtype).items.addAll(items);
      }
    }
  }

  private void handleMessageSearch(Action action) {
    // The key is rebuilt from the action's chat_id and key values, so these must match the strings
    // passed to getMessagePage for the page to be found.
    MessageSearchKey key = new MessageSearchKey(
        (String) action.getData("chat_id"),
        (String) action.getData("key"));
    if (this.messageResultPool.keys().contains(key)) {
      MessageSearchPage page = this.messageResultPool.get(key);
      switch (action.getState()) {
        case 4:
          page.loadingState.setValue(LoadingState.LOADING);
          break;
        case 1:
          List<XRushMessage> msgs = (List<XRushMessage>) action.getData("data_list");
          // A first page goes in with one addAll. Later pages are added one by one between
          // beginBatchedUpdates and endBatchedUpdates.
          if (page.messages.size() == 0) {
            page.messages.addAll(msgs);
          } else {
            page.messages.beginBatchedUpdates();
            for (XRushMessage message : msgs) {
              page.messages.add(message);
            }
            page.messages.endBatchedUpdates();
          }
          // The stored offset is read back through getOffset for the next request; the unboxing
          // casts mean offset and has_more must both be present on a state 1 action.
          page.offset = (Long) action.getData("offset");
          if ((Boolean) action.getData("has_more")) {
            page.loadingState.setValue(LoadingState.IDLE);
          } else {
            // This is the last page
            page.loadingState.setValue(LoadingState.NO_MORE);
          }
          break;
        case 2:
          page.loadingState.setValue(LoadingState.ERROR);
          break;
      }
    }
  }

  /**
   * One paged message search inside a chat: a sorted message list, a loading state, and the offset
   * reached so far.
   */
  public static class MessageSearchPage implements ObservableRef {
    private final StoreField<LoadingState> loadingState = StoreField.of(LoadingState.IDLE);
    private final SortedList<XRushMessage> messages;
    private long offset;

    public MessageSearchPage() {
      // Messages use the same sort strategy as the message store.
      messages = new SortedList<>(XRushMessage.class, new MessageStore.MessageSortStrategy());
      offset = 0;
    }

    public ObservableValue<LoadingState> getLoadingState() {
      return loadingState.observable();
    }

    public ObservableList<XRushMessage> getMessages() {
      return messages;
    }

    public long getOffset() {
      return this.offset;
    }

    @Override public boolean isValid() {
      return messages.isValid() || loadingState.isValid();
    }

    /**
     * Private, but the outer store calls it from getMessagePage when reset is requested.
     */
    private void reset() {
      this.messages.clear();
      this.loadingState.setValue(LoadingState.IDLE);
      this.offset = 0;
    }
  }

  /**
   * Pool key for message searches; two keys with equal chatId and equal key strings map to the
   * same page, with null equal only to null.
   */
  public static class MessageSearchKey {
    public final String chatId;
    public final String key;

    public MessageSearchKey(String chatId, String key) {
      this.chatId = chatId;
      this.key = key;
    }

    @Override public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      MessageSearchKey that = (MessageSearchKey) o;

      if (this.chatId != null ? !this.chatId.equals(that.chatId) : that.chatId != null) {
        return false;
      }
      return this.key != null ? this.key.equals(that.key) : that.key == null;
    }

    /**
     * Example: chatId null and key "a" give 31 * 0 + 97 = 97.
     */
    @Override public int hashCode() {
      int result = chatId != null ? chatId.hashCode() : 0;
      result = 31 * result + (key != null ? key.hashCode() : 0);
      return result;
    }
  }

  /**
   * group is a string resource for the section heading, and groupIndex orders sections in
   * ChatSearchPage: 0 for the three conversation matches, 1 for message matches.
   */
  public enum MatchType {
    CONTACT_NAME(R.string.general_chat, 0),
    GROUP_TITLE(R.string.general_chat, 0),
    GROUP_MEMBER(R.string.general_chat, 0),
    MESSAGES(R.string.chat_chat_history, 1);

    public final int group;
    public final int groupIndex;

    MatchType(int group, int groupIndex) {
      this.group = group;
      this.groupIndex = groupIndex;
    }
  }

  public static class ChatSearchItem {
    public final MatchType matchType;
    public final XRushConversation conversation;
    public final XChatMessagesResult messagesResult;

    public ChatSearchItem(MatchType matchType, XRushConversation conversation,
        XChatMessagesResult messagesResult) {
      this.matchType = matchType;
      this.conversation = conversation;
      this.messagesResult = messagesResult;
    }

    /**
     * For conversation matches the date comes from the conversation; for message matches it comes
     * from the chat inside the messages result. The default branch returns 0.
     */
    public long getDate() {
      long date;
      switch (this.matchType) {
        case CONTACT_NAME:
        case GROUP_TITLE:
        case GROUP_MEMBER:
          date = conversation.mDate;
          break;
        case MESSAGES:
          date = messagesResult.mChat.mDate;
          break;
        default:
          date = 0;
          break;
      }
      return date;
    }

    public XRushConversation getConversation() {
      XRushConversation conversation;
      switch (this.matchType) {
        case CONTACT_NAME:
        case GROUP_TITLE:
        case GROUP_MEMBER:
          conversation = this.conversation;
          break;
        case MESSAGES:
          conversation = this.messagesResult.mChat;
          break;
        default:
          conversation = null;
          break;
      }
      return conversation;
    }

    /**
     * Falls back to an empty string when no conversation can be found, so callers always get a
     * non-null id.
     */
    public String getChatId() {
      XRushConversation conversation = getConversation();
      if (conversation == null) {
        return "";
      }
      return conversation.mChatId;
    }
  }

  /**
   * Results for one chat query: items and a loading state that handleChatSearch sets.
   */
  public static class ChatSearchPage implements ObservableRef {
    private final StoreField<LoadingState> loadingState = StoreField.of(LoadingState.IDLE);
    private final SortedList<ChatSearchItem> items = new SortedList<>(ChatSearchItem.class,
        new SortedList.SortStrategy<ChatSearchItem>() {
          // Items with groupIndex 0 come before items with groupIndex 1. Within a group, newer
          // dates come first. Math.signum reduces the long difference to -1, 0 or 1 before the int
          // cast, so large gaps cannot overflow. Example: dates 200 and 100 give 100 - 200 = -100,
          // so the result is -1 and 200 sorts first.
          @Override public int compare(ChatSearchItem first, ChatSearchItem second) {
            if (first.matchType.groupIndex != second.matchType.groupIndex) {
              return first.matchType.groupIndex - second.matchType.groupIndex;
            }
            return (int) Math.signum(second.getDate() - first.getDate());
          }

          // Items are identified by chat id.
          @Override public Object getKey(ChatSearchItem item) {
            return item.getChatId();
          }

          // Contents are never reported as the same.
          @Override public boolean areContentsTheSame(ChatSearchItem first, ChatSearchItem second) {
            return false;
          }
        });

    @Override public boolean isValid() {
      return items.isValid() || loadingState.isValid();
    }

    public ObservableValue<LoadingState> getLoadingState() {
      return this.loadingState.observable();
    }

    public ObservableList<ChatSearchItem> getItems() {
      return this.items;
    }
  }

  /**
   * get never returns null: a missing page is created and stored under the key before it is
   * returned.
   */
  private static class MessageResultPool extends ObservableRefsPool<MessageSearchKey, MessageSearchPage> {
    private MessageResultPool() {
      super(0, 3);
    }

    @Override public MessageSearchPage get(MessageSearchKey query) {
      MessageSearchPage result = super.get(query);
      if (result == null) {
        result = new MessageSearchPage();
        put(query, result);
      }
      return result;
    }
  }

  /**
   * Same lazy creation as the message pool, keyed by the raw query string.
   */
  private static class ChatResultPool extends ObservableRefsPool<String, ChatSearchPage> {
    private ChatResultPool() {
      super(0, 3);
    }

    @Override public ChatSearchPage get(String query) {
      ChatSearchPage result = super.get(query);
      if (result == null) {
        result = new ChatSearchPage();
        put(query, result);
      }
      return result;
    }
  }

  /**
   * One history list per search type, created on first request.
   */
  private static class HistoryPool extends ObservableRefsPool<XRushSearchType, SortedList<XRushSearchRow>> {
    private HistoryPool() {
      super(0, XRushSearchType.values().length);
    }

    @Override public SortedList<XRushSearchRow> get(XRushSearchType xRushSearchType) {
      SortedList<XRushSearchRow> result = super.get(xRushSearchType);
      if (result == null) {
        result = new SortedList<>(XRushSearchRow.class, new SortedList.SortStrategy<XRushSearchRow>() {
          // Newer rows first; signum avoids an overflowing cast of the long time difference.
          @Override public int compare(XRushSearchRow first, XRushSearchRow second) {
            return (int) Math.signum(second.mTime - first.mTime);
          }

          // Two rows match only when time, key text (null-safe via TextUtils.equals) and type are
          // all equal.
          @Override public boolean areContentsTheSame(XRushSearchRow mutable, XRushSearchRow other) {
            return mutable.mTime == other.mTime
                && TextUtils.equals(mutable.mKey, other.mKey)
                && mutable.mType == other.mType;
          }

          @Override public Object getKey(XRushSearchRow item) {
            return item.mTime;
          }
        });
        put(xRushSearchType, result);
      }
      return result;
    }
  }
}
