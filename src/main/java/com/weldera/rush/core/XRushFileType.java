package com.weldera.rush.core;

/**
 * 文件对象类型
 */
public enum XRushFileType {
    /**
     * 普通文本
     */
    TEXT,
    /**
     * 语音文件
     */
    AUDIO,
    /**
     * 图片
     */
    PHOTO,
    /**
     * 文档类型
     */
    DOCUMENT,
    /**
     * 网页
     */
    WEB_PAGE,
    /**
     * 地理位置
     */
    GEO,
    /**
     * 视频
     */
    VIDEO,
    /**
     * ContactCard类型
     */
    CONTACT,

}
