/*
 * Four sign-up outcomes; only SIGN_UP_SUCCEED names success.
 */
package com.weldera.rush.core;

public enum XSignUpStatus {
    SIGN_UP_SUCCEED, SIGN_UP_BY_OTHERS, SIGN_UP_NO_ACCOUNT,
    SIGN_UP_UNKNOWN_ERROR
}
