/*
 * Protocol family held in XMailProvider.mMailType: Google, IMAP or Exchange.
 */
package com.weldera.rush.core;

/**
 * 邮箱协议类型
 */
public enum XMailType {
    MAIL_GOOGLE, MAIL_IMAP, MAIL_EXCHANGE
}
