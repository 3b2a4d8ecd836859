package com.weldera.rush.core;

/**
 * 枚举,用于sync(同步操作时)接口中,异步返回的error code
 */
public enum XResponseType {
    /**
     * 特殊错误码，表示发生了网络连接失败等情况
     */
    ERROR_NETWORK_ERROR,

    /**
     * 成功
     */
    SUCC,

    /**
     * 默认错误码，表示未知状态码
     */
    ERROR_UNKNOWN,

    /**
     * 服务器内部异常
     */
    ERROR_SERVER_EXCEPTION,

    /**
     * 输入参数错误，服务器解析失败
     */
    ERROR_SERVER_PARSE_INPUT_FAIL,

    /**
     * 认证没通过
     */
    ERROR_CLIENT_AUTH_IS_ERROR,

    /**
     * 认证已经过期
     */
    ERROR_CLIENT_AUTH_EXPIRED,

    /**
     * 输入参数错误
     */
    ERROR_INVALID_PARAMS_EXCEPTION,

    /**
     * 用户添加了一个已经注册的邮箱
     */
    ERROR_USER_ADD_REGISTERED_EMAIL,

    /**
     * 用户添加了一个不存在的邮箱
     */
    ERROR_USER_ADD_NOT_EXIST_EMAIL,

    /**
     * Email存在,但是密码错误
     */
    ERROR_PASSWORD_INCORRECT,

    /**
     * 邮箱地址不是以小写形式存在的
     */
    ERROR_EMAIL_IS_NOT_LOWERCASE,

    /**
     * 当前用户已经销户
     */
    ERROR_USER_IS_SUICIDE,

    /**
     * 用户已经绑定过该邮箱地址
     */
    ERROR_USER_HAS_BIND_EMAIL,

    /**
     * 用户找回密码时,输入的邮箱地址不属于该用户
     */
    ERROR_EMAIL_IS_NOT_BELONG_TO_USER,

    /**
     * 用户在使用found password时使用了无法识别的邮件（例hotmail, cbz）
     */
    ERROR_MAIL_SERVER_PROFILE_NOT_EXIST,

    /**
     * 用户名或密码错误
     */
    ERROR_MAIL_AUTH_ERROR,

    /**
     * 连接无效,且sdk不应再重试
     */
    ERROR_INVALID_CONNECTION,

    /**
     * auth邮箱时超时
     */
    ERROR_MAIL_AUTH_TIMEOUT,

    /**
     * 邮箱状态错误
     */
    ERROR_MAIL_STATUS_ERROR,


}
