/*
 * Property kinds held in XRushTask.mProp.
 */
package com.weldera.rush.core;

public enum XRushTaskProp {
    NORMAL, MESSAGE
}
