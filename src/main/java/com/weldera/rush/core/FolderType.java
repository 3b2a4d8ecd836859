/*
 * Plain enum of folder kinds, with FOLDER_TYPE_UNKNOWN as its first constant.
 */
package com.weldera.rush.core;

public enum FolderType {
    FOLDER_TYPE_UNKNOWN,
    FOLDER_TYPE_SYSTEM,
    FOLDER_TYPE_CUSTOM,
}
