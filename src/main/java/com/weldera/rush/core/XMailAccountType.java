/*
 * Enumerates the account kinds stored in XMailProvider.mEnterpriseType, with ACCOUNT_NONE first.
 */
package com.weldera.rush.core;

/**
 * 邮箱帐号类型
 */
public enum XMailAccountType {
    ACCOUNT_NONE,
    ACCOUNT_GMAIL,
    ACCOUNT_QQ,
    ACCOUNT_163,
}
