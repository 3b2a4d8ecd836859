/*
 * Two simple content kinds for mail text: plain text or HTML.
 */
package com.weldera.rush.core;

/**
 * 邮件内容类型（简易版）
 */
public enum XMailMimeType {
    PLAIN_TEXT, HTML
}
