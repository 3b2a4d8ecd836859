/*
 * Picks CN_SERVER only when the default locale's country is CN and the timezone offset string is
 * GMT+08:00; otherwise it picks OVERSEAS_SERVER.
 */
package com.ralleria.utils;

import java.util.Locale;

public class ServerUtil {
  public static int CN_SERVER = 1;
  public static int OVERSEAS_SERVER = 2;

  public static int getServerType() {
    if (Locale.getDefault().getCountry().equals("CN") && DateUtil.getTimezoneOffsetString().equals("GMT+08:00")) {
      return CN_SERVER;
    }
    return OVERSEAS_SERVER;
  }
}
