/*
 * Two category kinds; Java serializes enum constants by name, so renaming one breaks stored data.
 */
package com.weldera.rush.core;

/**
 * 任务分类类型
 */
public enum XRushTaskClassifyType {
    SYSTEM, CUSTOM
}
