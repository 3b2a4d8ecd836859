/*
 * Summarises one chat for a conversation list: its id and XRushChatType, the sender, recipient and
 * time of the last message, unread state, mute and pin flags, sync position and the last message
 * itself. It is a Serializable holder with public fields and getters. The last message is kept
 * both as an id in mMsgId and as an XRushMessage in mMsg, set independently, so callers must keep
 * the two matching.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XRushConversation implements Serializable {
    public String mChatId;
    /**
     * Left null by the default constructor, so a switch on getChatType needs a null check first.
     */
    public XRushChatType mChatType;

    /**
     * 最后一条消息的发信人id
     */
    public long mFromId;

    /**
     * 最后一条消息的收信人id
     */
    public long mToId;
    /**
     * 邮件的收件人邮箱地址，即最后一条消息的收件人地址，仅用于ChatType 为 XRushChatType.EMAIL_CHAT 的情况
     */
    public String mToEmail;

    /**
     * 未读消息数
     */
    public int mUnreadCount;

    /**
     * 最后一条消息的发送时间
     */
    public long mDate;

    /**
     * 是否是静音状态
     */
    public boolean mIsMuted;

    /**
     * 是否顶置
     */
    public boolean mIsToped;

    /**
     * 同步偏移量
     */
    public long mSyncOffset;
    /**
     * This flag is carried alongside mSyncOffset; no code here derives it from the offset or from
     * the message counts.
     */
    public boolean mHasMoreHistory;

    /**
     * 当前会话最后一条消息的ID
     */
    public String mMsgId;

    /**
     * 当前会话的最后一条消息
     */
    public XRushMessage mMsg;

    /**
     * 是否手动设置了UnRead
     */
    public boolean mIsUnreadManually;

    /**
     * 上次执行sync 之后收到的会话消息数量
     */
    public int mMsgCountSinceLastSync;
    /**
     * Stored as a long next to mDate; nothing here compares the two to work out unread state.
     */
    public long mLastReadTime;

    /**
     * Only the three String ids start empty. mChatType and mMsg stay null, and every count, time
     * and flag starts at 0 or false.
     */
    public XRushConversation() {
        mChatId = "";
        mToEmail = "";
        mMsgId = "";
    }

    /**
     * Takes sixteen values in field order. The adjacent pairs fromId and toId, and date and
     * syncOffset, share a type, so swapped arguments compile unnoticed. unreadCount and
     * msgCountSinceLastSync are stored as given, with no check for negatives.
     */
    public XRushConversation(String chatId, XRushChatType chatType, long fromId, long toId, String toEmail, int unreadCount, long date, boolean isMuted, boolean isToped, long syncOffset, boolean hasMoreHistory, String msgId, XRushMessage msg, boolean isUnreadManually, int msgCountSinceLastSync, long lastReadTime) {
        mChatId = chatId;
        mChatType = chatType;
        mFromId = fromId;
        mToId = toId;
        mToEmail = toEmail;
        mUnreadCount = unreadCount;
        mDate = date;
        mIsMuted = isMuted;
        mIsToped = isToped;
        mSyncOffset = syncOffset;
        mHasMoreHistory = hasMoreHistory;
        mMsgId = msgId;
        mMsg = msg;
        mIsUnreadManually = isUnreadManually;
        mMsgCountSinceLastSync = msgCountSinceLastSync;
        mLastReadTime = lastReadTime;
    }

    /**
     * 对话ID
     */
    public String getChatId() {
        return mChatId;
    }

    /**
     * 发送对话的类型
     */
    public XRushChatType getChatType() {
        return mChatType;
    }

    /**
     * 最后一条消息的发信人id
     */
    public long getFromId() {
        return mFromId;
    }

    /**
     * 最后一条消息的收信人id
     */
    public long getToId() {
        return mToId;
    }

    /**
     * 邮件的收件人邮箱地址，即最后一条消息的收件人地址，仅用于ChatType 为 EMAIL_CHAT 的情况
     */
    public String getToEmail() {
        return mToEmail;
    }

    /**
     * 未读消息数
     */
    public int getUnreadCount() {
        return mUnreadCount;
    }

    /**
     * 最后一条消息的发送时间
     */
    public long getDate() {
        return mDate;
    }

    /**
     * 是否是静音状态
     */
    public boolean getIsMuted() {
        return mIsMuted;
    }

    /**
     * 是否顶置
     */
    public boolean getIsToped() {
        return mIsToped;
    }

    /**
     * 同步偏移量
     */
    public long getSyncOffset() {
        return mSyncOffset;
    }

    public boolean getHasMoreHistory() {
        return mHasMoreHistory;
    }

    /**
     * 当前会话最后一条消息的ID
     */
    public String getMsgId() {
        return mMsgId;
    }

    /**
     * 当前会话的最后一条消息
     */
    public XRushMessage getMsg() {
        return mMsg;
    }

    public boolean getIsUnreadManually() {
        return mIsUnreadManually;
    }

    public int getMsgCountSinceLastSync() {
        return mMsgCountSinceLastSync;
    }

    public long getLastReadTime() {
        return mLastReadTime;
    }

    /**
     * Embeds mMsg through its own toString, so the output grows with the last message and prints
     * null when mMsg is unset.
     */
    @Override
    public String toString() {
        return "XRushConversation{" +
                "mChatId='" + mChatId + '\'' +
                ", mChatType=" + mChatType +
                ", mFromId=" + mFromId +
                ", mToId=" + mToId +
                ", mToEmail='" + mToEmail + '\'' +
                ", mUnreadCount=" + mUnreadCount +
                ", mDate=" + mDate +
                ", mIsMuted=" + mIsMuted +
                ", mIsToped=" + mIsToped +
                ", mSyncOffset=" + mSyncOffset +
                ", mHasMoreHistory=" + mHasMoreHistory +
                ", mMsgId='" + mMsgId + '\'' +
                ", mMsg=" + mMsg +
                ", mIsUnreadManually=" + mIsUnreadManually +
                ", mMsgCountSinceLastSync=" + mMsgCountSinceLastSync +
                ", mLastReadTime=" + mLastReadTime +
                '}';
    }
}
