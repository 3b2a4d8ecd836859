/*
 * Describes one folder of an account: id, owning email, display name, folder type and unread
 * count. The no-argument constructor sets the three Strings to "" but leaves mType null and
 * mUnreadCount at 0.
 */
package com.weldera.rush.core;

import java.io.Serializable;

/**
 * 邮件文件夹
 */
public final class XMailFolder implements Serializable {
    /**
     * 文件夹的ID
     */
    public String mFolderId;
    /**
     * 该文件夹所属邮箱帐号
     */
    public String mEmail;
    /**
     * 文件夹名称
     */
    public String mName;
    /**
     * 文件夹类型
     */
    public FolderType mType;
    /**
     * 未读邮件数量
     */
    public int mUnreadCount;

    /**
     * Code switching on getType() must handle null for a default folder, since a switch on a null
     * enum throws NullPointerException.
     */
    public XMailFolder() {
        mFolderId = "";
        mEmail = "";
        mName = "";
    }

    /**
     * Stores the five arguments as given with no validation, so a negative unread count or a null
     * type is kept.
     */
    public XMailFolder(String mFolderId, String mEmail, String mName, FolderType mType, int mUnreadCount) {
        this.mFolderId = mFolderId;
        this.mEmail = mEmail;
        this.mName = mName;
        this.mType = mType;
        this.mUnreadCount = mUnreadCount;
    }

    public String getFolderId() {
        return mFolderId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getName() {
        return mName;
    }

    public FolderType getType() {
        return mType;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    @Override
    public String toString() {
        return "XMailFolder{" +
                "mFolderId='" + mFolderId + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mName='" + mName + '\'' +
                ", mType=" + mType +
                ", mUnreadCount=" + mUnreadCount +
                '}';
    }
}
