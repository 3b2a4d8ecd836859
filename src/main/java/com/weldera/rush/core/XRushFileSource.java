/*
 * Says whether a file came from a mail or a chat.
 */
package com.weldera.rush.core;

public enum XRushFileSource {
    /**
     * 邮件里面的文件
     */
    MAIL,
    /**
     * chat里面的文件
     */
    CHAT,
}
