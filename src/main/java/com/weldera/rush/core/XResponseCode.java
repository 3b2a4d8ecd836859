package com.weldera.rush.core;

/**
 * 枚举,用于异步返回的error code
 */
public enum XResponseCode {
    /**
     * 成功
     */
    NONE,


    /**
     * IMAP连接超时
     */
    IMAP_TIMEOUT,


    /**
     * IMAP connect失败，无法连接该地址
     */
    IMAP_HOSTERROR,


    /**
     * IMAP需要使用SSL
     */
    IMAP_UNNECESSARYSSL,


    /**
     * 用户名或密码不正确，请检测后再登陆
     */
    IMAP_AUTHERROR,


    /**
     * IMAP验证模式（Auth Method）不受支持，请检测你输入的信息是否正确
     */
    IMAP_UNSUPPORTED,


    /**
     * SMTP连接超时
     */
    SMTP_TIMEOUT,


    /**
     * SMTP connect失败，无法连接该地址
     */
    SMTP_HOSTERROR,


    /**
     * SMTPserver 需要使用SSL
     */
    SMTP_UNNECESSARYSSL,


    /**
     * 用户名或密码不正确，请检测后再登陆
     */
    SMTP_AUTHERROR,


    /**
     * Auto Discovery失败
     */
    EXCHANGE_AUTODISCOVERYFAILED,


    /**
     * Unauthorized: 用户名或密码不正确，请检测后再登陆
     */
    EXCHANGE_UNAUTHORIZED,


    /**
     * Auto Discovery失败，用户输入信息有误
     */
    EXCHANGE_URLERROR,


    /**
     * Auto Discovery过程中发现：自身无服务
     */
    EXCHANGE_SERVICEERROR,


    /**
     * Auto Discovery过程中发现：现Exchange版本过低,不支持Exchange协议类型
     */
    EXCHANGE_LOWEXCHANGEVERSION,


    /**
     * Exchange服务器关闭
     */
    EXCHANGE_REMOTESERVICECLOSE,


    /**
     * 邮箱小于两个Folder
     */
    LIST_FOLDER_FAILED,


    /**
     * 该账号登陆类型未知
     */
    UNKNOWN,
}
