/*
 * Kind held in XRushTask.mRushTaskType.
 */
package com.weldera.rush.core;

/**
 * 任务类型
 */
public enum XRushTaskType {
    TASK, EVENT
}
