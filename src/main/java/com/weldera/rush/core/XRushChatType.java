package com.weldera.rush.core;

/**
 * 对话类型
 */
public enum XRushChatType {
    /**
     * 单人对话
     */
    SINGLE_CHAT,

    /**
     * 群组对话
     */
    GROUP_CHAT,

    /**
     * Email会话
     */
    EMAIL_CHAT,
}
