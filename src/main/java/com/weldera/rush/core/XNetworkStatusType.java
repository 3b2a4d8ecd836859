package com.weldera.rush.core;

/**
 * 描述后台网络状态的枚举
 */
public enum XNetworkStatusType {
    /**
     * 不可连接网络
     */
    NETWORK_NOTREACHABLE,

    /**
     * 通过WIFI连接网络
     */
    NETWORK_REACHABLEVIAWIFI,

    /**
     * 通过WWAN连接网络
     */
    NETWORK_REACHABLEVIAWWAN,

    /**
     * 未知网络环境
     */
    NETWORK_UNKNOWN,
}
