/*
 * Holds one user's profile as a mutable, serializable value: numeric ids, primary email,
 * registration flag, names, two avatar URLs, gender, birthday and a phone list. The fields are
 * public and are filled either directly after the no-argument constructor or through the full
 * constructor; the getters and toString only read them. Nothing here validates formats or ranges.
 * No serialVersionUID is declared, so changing the members changes the derived one.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class XUserPreference implements Serializable {
    public long mRushId;                              //用户rushId
    public String mPrimaryEmail = "";                 //rushId主邮箱
    public boolean mIsRegister;                       //用户是否是rush客户
    public String mFullname = "";                     //用户全名，即姓和名
    public String mUsername = "";                     //用户名
    public String mAvatarUrl = "";                    //用户头像原始大小，URL格式
    public String mAvatarThumbnailUrl = "";           //用户头像缩略图，URL格式
    public String mGender = "";                       //性别
    /**
     * Company and organization ids are plain longs, zero when left unset by the no-argument
     * constructor.
     */
    public long mCompanyId;
    public long mOrganizationId;
    public long mBirthday;                            //生日
    /**
     * The phone list is held by reference and is null until set; its getter returns this same
     * list.
     */
    public ArrayList<String> mPhones;

    /**
     * Leaves the ids and birthday at zero, mIsRegister false, String fields empty and mPhones
     * null.
     */
    public XUserPreference() {}

    /**
     * Assigns all twelve parameters in order. Six are Strings, and CompanyId, OrganizationId and
     * Birthday are three adjacent longs, so swapped arguments still compile.
     */
    public XUserPreference(long RushId,
                           String PrimaryEmail,
                           boolean IsRegister,
                           String Fullname,
                           String Username,
                           String AvatarUrl,
                           String AvatarThumbnailUrl,
                           String Gender,
                           long CompanyId,
                           long OrganizationId,
                           long Birthday,
                           ArrayList<String> Phones) {
        mRushId = RushId;
        mPrimaryEmail = PrimaryEmail;
        mIsRegister = IsRegister;
        mFullname = Fullname;
        mUsername = Username;
        mAvatarUrl = AvatarUrl;
        mAvatarThumbnailUrl = AvatarThumbnailUrl;
        mGender = Gender;
        mCompanyId = CompanyId;
        mOrganizationId = OrganizationId;
        mBirthday = Birthday;
        mPhones = Phones;
    }

    public long getRushId() {
        return mRushId;
    }

    public String getPrimaryEmail() {
        return mPrimaryEmail;
    }

    public boolean getIsRegister() {
        return mIsRegister;
    }

    public String getFullname() {
        return mFullname;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public String getAvatarThumbnailUrl() {
        return mAvatarThumbnailUrl;
    }

    public String getGender() {
        return mGender;
    }

    public long getCompanyId() {
        return mCompanyId;
    }

    public long getOrganizationId() {
        return mOrganizationId;
    }

    public long getBirthday() {
        return mBirthday;
    }

    public ArrayList<String> getPhones() {
        return mPhones;
    }

    @Override
    public String toString() {
        // Quotes String fields and prints mPhones through the list's own toString, or as bare null
        // when unset.
        return "XUserPreference{" +
                "mRushId=" + mRushId +
                ", mPrimaryEmail='" + mPrimaryEmail + '\'' +
                ", mIsRegister=" + mIsRegister +
                ", mFullname='" + mFullname + '\'' +
                ", mUsername='" + mUsername + '\'' +
                ", mAvatarUrl='" + mAvatarUrl + '\'' +
                ", mAvatarThumbnailUrl='" + mAvatarThumbnailUrl + '\'' +
                ", mGender='" + mGender + '\'' +
                ", mCompanyId=" + mCompanyId +
                ", mOrganizationId=" + mOrganizationId +
                ", mBirthday=" + mBirthday +
                ", mPhones=" + mPhones +
                '}';
    }
}
