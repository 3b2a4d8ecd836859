package com.weldera.rush.core;

/**
 * No numeric codes are assigned, so each constant is identified only by its name and ordinal().
 * Inserting one shifts the ordinals of every constant after it.
 */
public enum RestErrorCode {

    CODE_UNKNOW, // 未知错误
    CODE_EMAIL_OR_ACCESSCODE_IS_EMPTY, // 邮箱或授权码为空
    CODE_MAIL_SERVER_PROFILE_IS_EMPTY, // 邮箱账号服务器信息不存在
    CODE_ACCOUNT_ALREADY_BOUND, // 绑定邮箱已注册过RUSH
    CODE_USER_ALREADY_EXISTED, // 用户名已存在
    CODE_DELETE_DEFAULT_ACCOUNT, // 注册邮箱账号
    CODE_ACCOUNT_NOT_EXISTS, // 邮箱账号不存在
    CODE_ILLEGAL_ACCOUNT, // 绑定邮箱非法账号
    CODE_USER_NOT_FOUND, // 用户不存在
    CODE_UNSUPPORTED_THUMBNAIL_FORMAT, // 上传的图片格式不支持
    CODE_RUSHID_OR_DEVICEID_IS_EMPTY, // Rush唯一ID或设备通道ID不能为空
    CODE_DEVICENUMBER_OR_DEVICETYPE_IS_EMPTY, // Rush唯一设备号或设备类型为空
    CODE_INVALID_ACCESSTOKEN, // 非法AccessToken
    CODE_INVALID_REFRESHTOKEN, // 非法RefreshToken
    CODE_PASSWORD_OR_ACCOUNT_INCORRECT, // 用户名或密码错误
    CODE_ACCOUNT_NOT_FOUND, // accoutId 对应账号不存在
    CODE_NET_DISCONNECT // 网络断开
}
