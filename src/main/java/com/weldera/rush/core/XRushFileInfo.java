/*
 * Describes one file or shared item, such as text, audio, photo, document, web page, location,
 * video or contact card, together with its origin, author, size, media details, links, favourite
 * flag and date. mType holds its XRushFileType. Kind-specific fields such as mContact,
 * mWebPageStatus, mDuration and mResolution all sit side by side, so one class serves every kind.
 * Like the other holders it is Serializable with public fields and plain getters.
 */
package com.weldera.rush.core;

import java.io.Serializable;

public final class XRushFileInfo implements Serializable {
    public String mFileId;
    public String mKey;
    public XRushFileType mType;
    public XRushFileSource mSource;
    public String mAuthorId;
    public String mName;
    public String mNote;
    /**
     * mSize and mDuration are both int, so nothing stops them being swapped in the constructor;
     * this code fixes no units for either.
     */
    public int mSize;
    public XRushFileResolution mResolution;
    public int mDuration;
    public String mUrl;
    public String mThumbnailUrl;
    public String mLocation;
    public boolean mIsCompressed;
    public String mText;
    /**
     * The nested contact's whole toString is included when this object is printed.
     */
    public XRushContact mContact;
    public String mIconUrl;
    public XWebPageStatus mWebPageStatus;
    public String mMid;
    public String mEmail;
    public boolean mIsFavorite;
    /**
     * A long date kept beside the int size; nothing here formats or checks it.
     */
    public long mDate;

    /**
     * The twelve String fields start empty. mType, mSource, mResolution, mContact and
     * mWebPageStatus stay null, and size, duration and date start at 0.
     */
    public XRushFileInfo() {
        mFileId = "";
        mKey = "";
        mAuthorId = "";
        mName = "";
        mNote = "";
        mUrl = "";
        mThumbnailUrl = "";
        mLocation = "";
        mText = "";
        mIconUrl = "";
        mMid = "";
        mEmail = "";
    }

    /**
     * Takes all twenty-two values positionally in field order and stores the references as given,
     * without checks.
     */
    public XRushFileInfo(String fileId, String key, XRushFileType type, XRushFileSource source, String authorId, String name, String note, int size, XRushFileResolution resolution, int
            duration, String url, String thumbnailUrl, String location, boolean isCompressed, String text, XRushContact contact, String iconUrl, XWebPageStatus webPageStatus, String mid,
            String email, boolean isFavorite, long date) {
        mFileId = fileId;
        mKey = key;
        mType = type;
        mSource = source;
        mAuthorId = authorId;
        mName = name;
        mNote = note;
        mSize = size;
        mResolution = resolution;
        mDuration = duration;
        mUrl = url;
        mThumbnailUrl = thumbnailUrl;
        mLocation = location;
        mIsCompressed = isCompressed;
        mText = text;
        mContact = contact;
        mIconUrl = iconUrl;
        mWebPageStatus = webPageStatus;
        mMid = mid;
        mEmail = email;
        mIsFavorite = isFavorite;
        mDate = date;
    }

    public String getFileId() {
        return mFileId;
    }

    public String getKey() {
        return mKey;
    }

    public XRushFileType getType() {
        return mType;
    }

    public XRushFileSource getSource() {
        return mSource;
    }

    public String getAuthorId() {
        return mAuthorId;
    }

    public String getName() {
        return mName;
    }

    public String getNote() {
        return mNote;
    }

    public int getSize() {
        return mSize;
    }

    public XRushFileResolution getResolution() {
        return mResolution;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public String getLocation() {
        return mLocation;
    }

    public boolean getIsCompressed() {
        return mIsCompressed;
    }

    public String getText() {
        return mText;
    }

    /**
     * Returns the nested contact itself, so changes made through it alter this file info. It is
     * null after the default constructor.
     */
    public XRushContact getContact() {
        return mContact;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public XWebPageStatus getWebPageStatus() {
        return mWebPageStatus;
    }

    public String getMid() {
        return mMid;
    }

    public String getEmail() {
        return mEmail;
    }

    public boolean getIsFavorite() {
        return mIsFavorite;
    }

    public long getDate() {
        return mDate;
    }

    /**
     * Prints every field on one line; nested objects such as mContact and mResolution appear
     * through their own toString, or as null.
     */
    @Override public String toString() {
        return "XRushFileInfo{" + "mFileId='" + mFileId + '\'' + ", mKey='" + mKey + '\'' + ", mType=" + mType + ", mSource=" + mSource + ", mAuthorId='" + mAuthorId + '\'' + ", mName='"
               + mName + '\'' + ", mNote='" + mNote + '\'' + ", mSize=" + mSize + ", mResolution=" + mResolution + ", mDuration=" + mDuration + ", mUrl='" + mUrl + '\'' + ", mThumbnailUrl='"
               + mThumbnailUrl + '\'' + ", mLocation='" + mLocation + '\'' + ", mIsCompressed=" + mIsCompressed + ", mText='" + mText + '\'' + ", mContact=" + mContact + ", mIconUrl='"
               + mIconUrl + '\'' + ", mWebPageStatus=" + mWebPageStatus + ", mMid='" + mMid + '\'' + ", mEmail='" + mEmail + '\'' + ", mIsFavorite=" + mIsFavorite + ", mDate=" + mDate + '}';
    }
}
