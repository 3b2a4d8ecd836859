package com.ralleria.api.login;

import com.ralleria.utils.ServerUtil;

/**
 * The OAuth client the app signs in to Gmail with, one per server type. Ids and secrets are not
 * kept in the source; they are read from the system properties named here, and are null when
 * unset.
 */
public class GmailConfig {

    public static String getClientId(int serverType) {
        return System.getProperty(serverType == ServerUtil.CN_SERVER
                ? "gmail.cn.client_id" : "gmail.client_id");
    }

    public static String getClientSecret(int serverType) {
        return System.getProperty(serverType == ServerUtil.CN_SERVER
                ? "gmail.cn.client_secret" : "gmail.client_secret");
    }
}
