/*
 * Describes one contact as seen by the current user: identity and names, several email lists,
 * profile images, relationship flags (friend, blocked, VIP, saved), company details and a note. It
 * is a Serializable holder with public fields and plain getters. The getters hand back the stored
 * references, so a caller who edits the list returned by getEmails, getEmailProps or
 * getUserAddEmails edits this contact too. Addresses are spread over mEmails, mPrimaryEmail,
 * mSearchedEmail, mUserAddEmails and the per-address XRushEmailProp entries, and nothing here
 * keeps them consistent with one another.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单个联系人的信息实体对象
 */
public final class XRushContact implements Serializable {

    public long mContactId;
    /**
     * Left null by the default constructor, so readers must check before iterating.
     */
    public ArrayList<String> mEmails;
    public String mFullname;
    public String mUsername;
    /**
     * mContactStatus and mContactType are references that the default constructor leaves null.
     */
    public ContactStatus mContactStatus;
    public String mAvatarUrl;
    public String mSignature;
    public String mAvatarThumbnailUrl;
    public String mGender;
    public String mAlias;
    /**
     * The boolean flags are independent; nothing here stops, for example, mIsFriend and mIsBlock
     * both being true.
     */
    public boolean mIsVip;
    public boolean mIsBlock;
    public boolean mIsFriend;
    public ContactType mContactType;
    /**
     * mIsCompany is stored separately from mContactType, so the two can disagree unless the caller
     * sets them together.
     */
    public boolean mIsCompany;
    public String mCompanyAvatarUrl;
    public boolean mIsSaved;
    public String mSearchedEmail;

    /**
     * 主邮箱地址
     */
    public String mPrimaryEmail;

    /**
     * Holds one XRushEmailProp per address with its bind flag. It is null after the default
     * constructor, and no code here links it to mEmails.
     */
    public ArrayList<XRushEmailProp> mEmailProps;

    /**
     * 用户自己添加的邮箱地址
     */
    public ArrayList<String> mUserAddEmails;

    /**
     * 好友备注
     */
    public String mNote;

    /**
     * Only the eleven String fields are set to empty. The three lists and the mContactStatus and
     * mContactType references stay null, and the numeric and boolean fields stay 0 and false.
     */
    public XRushContact() {
        mFullname = "";
        mUsername = "";
        mAvatarUrl = "";
        mSignature = "";
        mAvatarThumbnailUrl = "";
        mGender = "";
        mAlias = "";
        mCompanyAvatarUrl = "";
        mSearchedEmail = "";
        mPrimaryEmail = "";
        mNote = "";
    }

    /**
     * Stores all twenty-two arguments positionally and keeps the caller's list instances rather
     * than copies, so later changes to those lists show through this contact.
     */
    public XRushContact(long contactId, ArrayList<String> emails, String fullname, String username, ContactStatus contactStatus, String avatarUrl, String signature, String avatarThumbnailUrl, String gender, String alias, boolean isVip, boolean isBlock, boolean isFriend, ContactType contactType, boolean isCompany, String companyAvatarUrl, boolean isSaved, String searchedEmail, String primaryEmail, ArrayList<XRushEmailProp> emailProps, ArrayList<String> userAddEmails, String note) {
        mContactId = contactId;
        mEmails = emails;
        mFullname = fullname;
        mUsername = username;
        mContactStatus = contactStatus;
        mAvatarUrl = avatarUrl;
        mSignature = signature;
        mAvatarThumbnailUrl = avatarThumbnailUrl;
        mGender = gender;
        mAlias = alias;
        mIsVip = isVip;
        mIsBlock = isBlock;
        mIsFriend = isFriend;
        mContactType = contactType;
        mIsCompany = isCompany;
        mCompanyAvatarUrl = companyAvatarUrl;
        mIsSaved = isSaved;
        mSearchedEmail = searchedEmail;
        mPrimaryEmail = primaryEmail;
        mEmailProps = emailProps;
        mUserAddEmails = userAddEmails;
        mNote = note;
    }

    /**
     * 联系人的 contact id
     */
    public long getContactId() {
        return mContactId;
    }

    /**
     * 联系人的邮箱地址列表
     */
    public ArrayList<String> getEmails() {
        // Returns the live list, not a copy; it may be null on a contact built with the default
        // constructor.
        return mEmails;
    }

    /**
     * 用户的全名
     */
    public String getFullname() {
        return mFullname;
    }

    /**
     * 用户的用户名
     */
    public String getUsername() {
        return mUsername;
    }

    /**
     * 联系人与当前用户的状态信息
     */
    public ContactStatus getContactStatus() {
        return mContactStatus;
    }

    /**
     * 获取联系人的头像URL地址；可能为空
     */
    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    /**
     * 获取联系人的签名；可能为空
     */
    public String getSignature() {
        return mSignature;
    }

    /**
     * 联系人的头像缩略图URL地址; 可能为空
     */
    public String getAvatarThumbnailUrl() {
        return mAvatarThumbnailUrl;
    }

    /**
     * 联系人的性别; 可能为空
     */
    public String getGender() {
        return mGender;
    }

    /**
     * 联系人的别名
     */
    public String getAlias() {
        return mAlias;
    }

    /**
     * 是否是会员联系人
     */
    public boolean getIsVip() {
        return mIsVip;
    }

    /**
     *是否被拉黑了
     */
    public boolean getIsBlock() {
        return mIsBlock;
    }

    /**
     *是否是好友
     */
    public boolean getIsFriend() {
        return mIsFriend;
    }

    /**
     * 联系人的类型:个人或公司
     */
    public ContactType getContactType() {
        return mContactType;
    }

    /**
     * 是否是公司联系人
     */
    public boolean getIsCompany() {
        return mIsCompany;
    }

    /**
     * 公司头像URL地址
     */
    public String getCompanyAvatarUrl() {
        return mCompanyAvatarUrl;
    }

    /**
     * 该联系人是否已经保存到通讯录
     */
    public boolean getIsSaved() {
        return mIsSaved;
    }

    /**
     * 搜索的邮箱
     */
    public String getSearchedEmail() {
        return mSearchedEmail;
    }

    /**
     * 用户的主邮箱
     */
    public String getPrimaryEmail() {
        return mPrimaryEmail;
    }

    /**
     * 每个邮箱地址的是否绑定状态
     */
    public ArrayList<XRushEmailProp> getEmailProps() {
        return mEmailProps;
    }

    /**
     * 用户自己添加的邮箱地址
     */
    public ArrayList<String> getUserAddEmails() {
        return mUserAddEmails;
    }

    /**
     * 好友备注
     */
    public String getNote() {
        return mNote;
    }

    /**
     * Prints the three lists through their own toString, so each XRushEmailProp appears in its own
     * format and a null list appears as the word null.
     */
    @Override
    public String toString() {
        return "XRushContact{"
                + "mContactId=" + mContactId
                + ", mEmails=" + mEmails
                + ", mFullname='" + mFullname + '\''
                + ", mUsername='" + mUsername + '\''
                + ", mContactStatus=" + mContactStatus
                + ", mAvatarUrl='" + mAvatarUrl + '\''
                + ", mSignature='" + mSignature + '\''
                + ", mAvatarThumbnailUrl='" + mAvatarThumbnailUrl + '\''
                + ", mGender='" + mGender + '\''
                + ", mAlias='" + mAlias + '\''
                + ", mIsVip=" + mIsVip
                + ", mIsBlock=" + mIsBlock
                + ", mIsFriend=" + mIsFriend
                + ", mContactType=" + mContactType
                + ", mIsCompany=" + mIsCompany
                + ", mCompanyAvatarUrl='" + mCompanyAvatarUrl + '\''
                + ", mIsSaved=" + mIsSaved
                + ", mSearchedEmail='" + mSearchedEmail + '\''
                + ", mPrimaryEmail='" + mPrimaryEmail + '\''
                + ", mEmailProps=" + mEmailProps
                + ", mUserAddEmails=" + mUserAddEmails
                + ", mNote='" + mNote + '\''
                + '}';
    }
}
