package com.weldera.rush.core;

/**
 * 指定推送设备类型的枚举
 */
public enum XPushType {
    /**
     * ios设备
     */
    PUSH_TYPE_IOS,

    /**
     * android设备
     */
    PUSH_TYPE_ANDROID,
}
