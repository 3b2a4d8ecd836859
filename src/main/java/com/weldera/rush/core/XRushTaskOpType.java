/*
 * The operation kinds a task record carries in its mOpType field.
 */
package com.weldera.rush.core;

/**
 * 任务操作类型
 */
public enum XRushTaskOpType {
    CREATE, ACCEPT, MODIFY, QUIT, DELETE, IGNORE
}
