/*
 * Carries one task record as a mutable, serializable value. Every field is public, so callers
 * either fill fields one at a time after the no-argument constructor or set them all at once
 * through the full constructor, then read them back through the getters or directly. Nothing here
 * validates, copies or links fields: nested contacts, participant sets, file lists and the status
 * list are held by reference. toString prints every field in declaration order. No
 * serialVersionUID is declared, so Java derives one from the class shape, and adding or removing
 * members can make previously serialized tasks unreadable.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 任务
 */
public final class XRushTask implements Serializable {
    public XRushTaskOpType mOpType;               //操作类型
    /**
     * Defaults to an empty string, but the full constructor replaces it with whatever is passed,
     * null included; the same holds for every String field here.
     */
    public String mTaskId = "";
    public String mGroupId = "";               //群ID
    public XRushContact mUserContact;     //任务发起人
    public long mCreateTime;        //任务创建时间
    public String mTitle = "";
    /**
     * Points to an XRushTaskClassify whose mType is SYSTEM or CUSTOM; it is null until assigned.
     */
    public XRushTaskClassify mClassify;
    /**
     * One of TASK or EVENT, or null until set.
     */
    public XRushTaskType mRushTaskType;
    /**
     * Start and end are raw longs; nothing here checks their order or unit.
     */
    public long mStartTime;
    public long mEndTime;
    public String mNote = "";
    /**
     * mParticipants, mAddParticipants and mRemoveParticipant share one type, and each holds
     * separate Rush and email contact lists. The three are independent references, and nothing
     * keeps them consistent with each other.
     */
    public XRushTaskParticipants mParticipants;
    /**
     * The list object itself is stored, so the caller who passed it in and this task see the same
     * changes.
     */
    public ArrayList<XRushFileInfo> mFiles;
    public boolean mIsGroup;
    /**
     * Stored as given; no unit or range is enforced here.
     */
    public long mAlertDeltaTime;
    public XRushContact mOwnerContact;
    public boolean mIsDelete;
    public boolean mIsOwnerJoin;
    /**
     * Plain int that is zero after the no-argument constructor; nothing here increments or
     * compares it.
     */
    public int mVersion;
    /**
     * Each entry pairs one contact with a boolean added flag.
     */
    public ArrayList<XRushTaskParticipantStatus> mParticipantStatus;
    public String mRefTaskId = "";
    public XRushTaskParticipants mAddParticipants;
    public XRushTaskParticipants mRemoveParticipant;
    public boolean mIsFullDay;
    public String mMailUid = "";
    public String mMailSubject = "";
    public boolean mIsSaved;
    public XRushContact mOpContact;
    /**
     * NORMAL or MESSAGE, and null until set.
     */
    public XRushTaskProp mProp;

    /**
     * Leaves object fields null, String fields empty, numbers zero and booleans false, for callers
     * that fill the public fields afterwards.
     */
    public XRushTask () {}

    /**
     * Assigns all 29 parameters to their matching fields in declaration order, with no null checks
     * or copies. Several neighbouring parameters share a type, such as StartTime and EndTime,
     * IsDelete and IsOwnerJoin, or AddParticipants and RemoveParticipant, so swapped arguments
     * still compile. A new field needs a parameter here and an entry in toString to stay in step.
     */
    public XRushTask (XRushTaskOpType OpType,
                      String TaskId,
                      String GroupId,
                      XRushContact UserContact,
                      long CreateTime,
                      String Title,
                      XRushTaskClassify Classify,
                      XRushTaskType RushTaskType,
                      long StartTime,
                      long EndTime,
                      String Note,
                      XRushTaskParticipants Participants,
                      ArrayList<XRushFileInfo> Files,
                      boolean IsGroup,
                      long AlertDeltaTime,
                      XRushContact OwnerContact,
                      boolean IsDelete,
                      boolean IsOwnerJoin,
                      int Version,
                      ArrayList<XRushTaskParticipantStatus> ParticipantStatus,
                      String RefTaskId,
                      XRushTaskParticipants AddParticipants,
                      XRushTaskParticipants RemoveParticipant,
                      boolean IsFullDay,
                      String MailUid,
                      String MailSubject,
                      boolean IsSaved,
                      XRushContact OpContact,
                      XRushTaskProp Prop) {
        mOpType = OpType;
        mTaskId = TaskId;
        mGroupId = GroupId;
        mUserContact = UserContact;
        mCreateTime = CreateTime;
        mTitle = Title;
        mClassify = Classify;
        mRushTaskType = RushTaskType;
        mStartTime = StartTime;
        mEndTime = EndTime;
        mNote = Note;
        mParticipants = Participants;
        mFiles = Files;
        mIsGroup = IsGroup;
        mAlertDeltaTime = AlertDeltaTime;
        mOwnerContact = OwnerContact;
        mIsDelete = IsDelete;
        mIsOwnerJoin = IsOwnerJoin;
        mVersion = Version;
        mParticipantStatus = ParticipantStatus;
        mRefTaskId = RefTaskId;
        mAddParticipants = AddParticipants;
        mRemoveParticipant = RemoveParticipant;
        mIsFullDay = IsFullDay;
        mMailUid = MailUid;
        mMailSubject = MailSubject;
        mIsSaved = IsSaved;
        mOpContact = OpContact;
        mProp = Prop;
    }

    public XRushTaskOpType getOpType() {
        return mOpType;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public XRushContact getUserContact() {
        return mUserContact;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public String getTitle() {
        return mTitle;
    }

    public XRushTaskClassify getClassify() {
        return mClassify;
    }

    public XRushTaskType getRushTaskType() {
        return mRushTaskType;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public String getNote() {
        return mNote;
    }

    public XRushTaskParticipants getParticipants() {
        return mParticipants;
    }

    /**
     * Returns the stored list itself, so edits made through it change this task.
     */
    public ArrayList<XRushFileInfo> getFiles() {
        return mFiles;
    }

    public boolean getIsGroup() {
        return mIsGroup;
    }

    public long getAlertDeltaTime() {
        return mAlertDeltaTime;
    }

    public XRushContact getOwnerContact() {
        return mOwnerContact;
    }

    public boolean getIsDelete() {
        return mIsDelete;
    }

    public boolean getIsOwnerJoin() {
        return mIsOwnerJoin;
    }

    public int getVersion() {
        return mVersion;
    }

    /**
     * Returns the live status list, not a copy.
     */
    public ArrayList<XRushTaskParticipantStatus> getParticipantStatus() {
        return mParticipantStatus;
    }

    public String getRefTaskId() {
        return mRefTaskId;
    }

    public XRushTaskParticipants getAddParticipants() {
        return mAddParticipants;
    }

    public XRushTaskParticipants getRemoveParticipant() {
        return mRemoveParticipant;
    }

    public boolean getIsFullDay() {
        return mIsFullDay;
    }

    public String getMailUid() {
        return mMailUid;
    }

    public String getMailSubject() {
        return mMailSubject;
    }

    public boolean getIsSaved() {
        return mIsSaved;
    }

    public XRushContact getOpContact() {
        return mOpContact;
    }

    public XRushTaskProp getProp() {
        return mProp;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and all others are printed bare; nested
        // objects and lists are rendered by their own toString. A null String prints as 'null'
        // inside the quotes.
        return "XRushTask{" +
                "mOpType=" + mOpType +
                ", mTaskId='" + mTaskId + '\'' +
                ", mGroupId='" + mGroupId + '\'' +
                ", mUserContact=" + mUserContact +
                ", mCreateTime=" + mCreateTime +
                ", mTitle='" + mTitle + '\'' +
                ", mClassify=" + mClassify +
                ", mRushTaskType=" + mRushTaskType +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mNote='" + mNote + '\'' +
                ", mParticipants=" + mParticipants +
                ", mFiles=" + mFiles +
                ", mIsGroup=" + mIsGroup +
                ", mAlertDeltaTime=" + mAlertDeltaTime +
                ", mOwnerContact=" + mOwnerContact +
                ", mIsDelete=" + mIsDelete +
                ", mIsOwnerJoin=" + mIsOwnerJoin +
                ", mVersion=" + mVersion +
                ", mParticipantStatus=" + mParticipantStatus +
                ", mRefTaskId='" + mRefTaskId + '\'' +
                ", mAddParticipants=" + mAddParticipants +
                ", mRemoveParticipant=" + mRemoveParticipant +
                ", mIsFullDay=" + mIsFullDay +
                ", mMailUid='" + mMailUid + '\'' +
                ", mMailSubject='" + mMailSubject + '\'' +
                ", mIsSaved=" + mIsSaved +
                ", mOpContact=" + mOpContact +
                ", mProp=" + mProp +
                '}';
    }
}
