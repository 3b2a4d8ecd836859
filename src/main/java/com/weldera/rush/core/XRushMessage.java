/*
 * Holds one chat message as a serializable record. It stores ids and a sequence number, sender and
 * recipient, chat id and type, text, an outgoing flag and date, and send and read states. It also
 * stores the message kind and prop, the id and raw bytes of another message, and optional
 * attachments: media, a group notice, a friend request notice, mentioned contacts, a task and an
 * action. It gathers the other records and enums of this package into one object. Getters return
 * the fields as they are, and no code here ties the message type to which attachment is set.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class XRushMessage implements Serializable {
    public String mMsgId = "";
    public String mRMsgId = "";
    public long mSeqId;
    public long mFromId;
    public long mToId;
    public String mToEmail = "";
    public String mChatId = "";
    public XRushChatType mChatType;
    public String mMessage = "";
    public boolean mIsOutgoing;
    public long mDate;
    public XRushMessageSendStatus mMessageSendStatus;
    public XRushMessageStatus mMessageStatus;
    public XRushMessageType mMessageType;
    public XRushMessageProp mMessageProp;
    public String mOriginalId = "";
    public byte[] mOriginalMessageData;
    public XRushFileInfo mMedia;
    public XRushGroupNotify mGroupChatNotify;
    public XRushFriendRequest mContactNotify;
    public ArrayList<XRushContact> mMentionContacts;
    public XRushTask mRushTask;
    public XRushMessageAction mAction;

    /**
     * Leaves every object field null, numbers at 0, the outgoing flag false and text fields as
     * empty strings.
     */
    public XRushMessage(){};

    /**
     * Assigns all 23 arguments with no checks; the parameter named task fills mRushTask. Lists,
     * arrays and nested records are kept by reference, and a null string replaces its empty
     * default.
     */
    public XRushMessage(String msg_id, String r_msg_id, long seq_id, long from_id, long to_id, String to_email, String chat_id, XRushChatType chat_type, String message, boolean isOutgoing, long date, XRushMessageSendStatus message_send_status, XRushMessageStatus message_status, XRushMessageType message_type, XRushMessageProp message_prop, String original_id, byte[] original_message_data, XRushFileInfo media, XRushGroupNotify group_chat_notify, XRushFriendRequest contact_notify, ArrayList<XRushContact> mention_contacts, XRushTask task, XRushMessageAction action)
    {
        mMsgId = msg_id;
        mRMsgId = r_msg_id;
        mSeqId = seq_id;
        mFromId = from_id;
        mToId = to_id;
        mToEmail = to_email;
        mChatId = chat_id;
        mChatType = chat_type;
        mMessage = message;
        mIsOutgoing = isOutgoing;
        mDate = date;
        mMessageSendStatus = message_send_status;
        mMessageStatus = message_status;
        mMessageType = message_type;
        mMessageProp = message_prop;
        mOriginalId = original_id;
        mOriginalMessageData = original_message_data;
        mMedia = media;
        mGroupChatNotify = group_chat_notify;
        mContactNotify = contact_notify;
        mMentionContacts = mention_contacts;
        mRushTask = task;
        mAction = action;
    }

    public String getMsgId()
    {
        return mMsgId;
    }

    public String getRMsgId()
    {
        return mRMsgId;
    }

    public long getSeqId()
    {
        return mSeqId;
    }

    public long getFromId()
    {
        return mFromId;
    }

    public long getToId()
    {
        return mToId;
    }

    public String getToEmail()
    {
        return mToEmail;
    }

    public String getChatId()
    {
        return mChatId;
    }

    public XRushChatType getChatType()
    {
        return mChatType;
    }

    public String getMessage()
    {
        return mMessage;
    }

    public boolean getIsOutgoing()
    {
        return mIsOutgoing;
    }

    public long getDate()
    {
        return mDate;
    }

    public XRushMessageSendStatus getMessageSendStatus()
    {
        return mMessageSendStatus;
    }

    public XRushMessageStatus getMessageStatus()
    {
        return mMessageStatus;
    }

    public XRushMessageType getMessageType()
    {
        return mMessageType;
    }

    public XRushMessageProp getMessageProp()
    {
        return mMessageProp;
    }

    public String getOriginalId() { return mOriginalId; }

    /**
     * Returns the stored byte array itself, so a caller's writes change this message.
     */
    public byte[] getOriginalMessageData()
    {
        return mOriginalMessageData;
    }

    public XRushFileInfo getMedia() { return mMedia; }

    public XRushGroupNotify getGroupChatNotify()
    {
        return mGroupChatNotify;
    }

    public XRushFriendRequest getContactNotify()
    {
        return mContactNotify;
    }

    /**
     * Returns the live list, or null when no mentions were set.
     */
    public ArrayList<XRushContact> getMentionContacts() { return mMentionContacts; }

    public XRushTask getRushTask()
    {
        return mRushTask;
    }

    public XRushMessageAction getAction() {return mAction;}

    @Override
    public String
    toString() {
        // Nested records print through their own toString, so one line can grow long. The byte
        // array prints only its type and identity hash, not its contents.
        return "XRushMessage{"
                + "mMsgId='" + mMsgId + "'"
                + ", mRMsgId='" + mRMsgId + "'"
                + ", mSeqId=" + mSeqId
                + ", mFromId=" + mFromId
                + ", mToId=" + mToId
                + ", mToEmail='" + mToEmail + "'"
                + ", mChatId='" + mChatId + "'"
                + ", mChatType=" + mChatType
                + ", mMessage='" + mMessage + "'"
                + ", mIsOutgoing=" + mIsOutgoing
                + ", mDate=" + mDate
                + ", mMessageSendStatus=" + mMessageSendStatus
                + ", mMessageStatus=" + mMessageStatus
                + ", mMessageType=" + mMessageType
                + ", mMessageProp=" + mMessageProp
                + ", mOriginalId='" + mOriginalId + "'"
                + ", mOriginalMessageData=" + mOriginalMessageData
                + ", mMedia=" + mMedia
                + ", mGroupChatNotify=" + mGroupChatNotify
                + ", mContactNotify=" + mContactNotify
                + ", mMentionContacts=" + mMentionContacts
                + ", mRushTask=" + mRushTask
                + ", mAction=" + mAction
                + "}";
    }
}
