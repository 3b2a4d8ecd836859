/*
 * Groups an account's mail bundles and folders into one serializable result. Both lists are null
 * after the no-argument constructor, and the two-argument constructor keeps whatever list
 * references it receives.
 */
package com.weldera.rush.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 邮箱数据模型
 */
public final class XMailData implements Serializable {
    /**
     * 原生捆绑邮件列表
     */
    public ArrayList<XMailBundle> mMailBundles;
    /**
     * 邮件文件夹列表
     */
    public ArrayList<XMailFolder> mMailFolders;

    /**
     * Nothing is allocated here, so getMailBundles and getMailFolders return null until the fields
     * are set.
     */
    public XMailData() {
        // do nothing
    }

    public XMailData(ArrayList<XMailBundle> mMailBundles, ArrayList<XMailFolder> mMailFolders) {
        this.mMailBundles = mMailBundles;
        this.mMailFolders = mMailFolders;
    }

    public ArrayList<XMailBundle> getMailBundles() {
        return mMailBundles;
    }

    public ArrayList<XMailFolder> getMailFolders() {
        return mMailFolders;
    }

    @Override
    public String toString() {
        return "XMailData{" +
                "mMailBundles=" + mMailBundles +
                ", mMailFolders=" + mMailFolders +
                '}';
    }
}
