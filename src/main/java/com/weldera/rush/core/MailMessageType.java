package com.weldera.rush.core;

public enum MailMessageType {
    MESSAGE, // 普通邮件
    BUNDLE, // 包裹邮件
    /**
     * The trailing comma after the last constant is legal Java.
     */
    CONVERSATION, // 会话
}
