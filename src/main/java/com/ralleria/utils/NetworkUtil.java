package com.ralleria.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralleria.application.RalleRia;

/**
 * Network Utility contains network state methods.
 */

public final class NetworkUtil {

  /**
   * Check if there is any connectivity
   */
  public static boolean isNetworkAvailable() {
    // -1 is the only "no connection" value that getActiveNetworkType returns.
    int status = getActiveNetworkType();
    if (status == -1) {
      return false; // no connection
    } else {
      return true;
    }
  }

  /**
   * Return true if there is an active Wi-Fi data connection.
   */
  public static boolean isWifiConnected(Context context) {
    boolean state = false;
    ConnectivityManager connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);

    // The result is false when there is no ConnectivityManager or when getNetworkInfo throws.
    if (connectivityManager != null) {
      NetworkInfo info = null;
      try {
        info = connectivityManager
            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      } catch (Exception e) {
        e.printStackTrace();
      }

      state = info == null ? false : info.isConnected();
    }
    return state;
  }

  /**
   * Returns ConnectivityManager.TYPE_WIFI (1), TYPE_MOBILE (0) or -1 for none. Uses the
   * application context from RalleRia, not a caller's.
   */
  public static int getActiveNetworkType() {
    Context context = RalleRia.getContext();
    ConnectivityManager manager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = null;
    try {
      // Wi-Fi is checked before mobile, so when both are connected Wi-Fi is reported.
      info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      if (info != null && info.isConnected()) {
        return ConnectivityManager.TYPE_WIFI;
      }
      info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      if (info != null && info.isConnected()) {
        return ConnectivityManager.TYPE_MOBILE;
      }
      // Any other active network is mapped by getNetworkType.
      info = manager.getActiveNetworkInfo();
    } catch (NullPointerException e) {
      e.printStackTrace();
      return -1;
    }
    return getNetworkType(info);
  }

  /**
   * Get the Network type
   *
   * @param info Network Info
   * @return -1 --> if there is no connectivity </br> 1 --> WiFi </br> 0 --> Mobile Data
   */
  public static int getNetworkType(NetworkInfo info) {
    // Any connected type other than Wi-Fi, not only cellular, is reported as TYPE_MOBILE.
    if (info != null && info.isConnected()) {
      // return TYPE_WIFI or TYPE_MOBILE
      return info.getType() == ConnectivityManager.TYPE_WIFI ? ConnectivityManager.TYPE_WIFI
          : ConnectivityManager.TYPE_MOBILE;
    }
    return -1;
  }

  /**
   * Return the name of the currently connected Network.
   *
   * @param context Application context
   * @return Name of the currently connected Network from {@link android.telephony.TelephonyManager#getNetworkType()}
   * <p/>
   * <ul>
   * <li>1 --> GPRS</li>
   * <br>
   * <li>2 -->EDGE</li>
   * <br>
   * <li>3 -->UMTS</li>
   * <br>
   * <li>8 --> HSDPA</li>
   * <br>
   * <li>9 --> HSUPA</li>
   * <br>
   * <li> 10 --> HSPA</li>
   * <br>
   * <li> 13 --> LTE</li>
   * <br>
   * <li>15 --> HSPA+</li>
   * <br>
   * </ul>
   */
  public static String getNetworkTypeName(Context context) {
    // Returns null when the service is missing or the lookup throws. Returns "NONE" when there is
    // no active network.
    ConnectivityManager cman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    if (cman == null) {
      return null;
    }
    try {
      final NetworkInfo activeNetwork = cman.getActiveNetworkInfo();
      return getNetworkName(context, activeNetwork);

    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String getNetworkName(Context context, NetworkInfo networkInfo) {
    if (networkInfo == null) {
      return "NONE";
    }
    final int networkType = networkInfo.getType();
    // Only mobile networks are broken down by radio technology. Every other connected type is
    // named "WIFI".
    if (networkType == ConnectivityManager.TYPE_MOBILE) {

      final TelephonyManager telephonyManager = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      return getMobileNetworkTypeName(telephonyManager.getNetworkType());

    } else {
      return "WIFI";
    }
  }

  /**
   * Types not listed here give "UNKNOWN".
   */
  private static String getMobileNetworkTypeName(int networkType) {
    String strNetworkType = "UNKNOWN";
    switch (networkType) {
      case TelephonyManager.NETWORK_TYPE_GPRS:
        strNetworkType = "GPRS";
        break;
      case TelephonyManager.NETWORK_TYPE_EDGE:
        strNetworkType = "EDGE";
        break;
      case TelephonyManager.NETWORK_TYPE_UMTS:
        strNetworkType = "UMTS";
        break;
      case TelephonyManager.NETWORK_TYPE_HSDPA:
        strNetworkType = "HSDPA";
        break;
      case TelephonyManager.NETWORK_TYPE_HSUPA:
        strNetworkType = "HSUPA";
        break;
      case TelephonyManager.NETWORK_TYPE_HSPA:
        strNetworkType = "HSPA";
        break;
      case TelephonyManager.NETWORK_TYPE_LTE:
        strNetworkType = "LTE";
        break;
      case TelephonyManager.NETWORK_TYPE_HSPAP:
        strNetworkType = "HSPA+";
        break;
      case TelephonyManager.NETWORK_TYPE_CDMA:
        strNetworkType = "CDMA";
        break;
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
        strNetworkType = "CDMA - EvDo rev. 0";
        break;
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
        strNetworkType = "CDMA - EvDo rev. A";
        break;
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
        strNetworkType = "CDMA - EvDo rev. B";
        break;
      case TelephonyManager.NETWORK_TYPE_1xRTT:
        strNetworkType = "CDMA - 1xRTT";
        break;
      case TelephonyManager.NETWORK_TYPE_EHRPD:
        strNetworkType = "CDMA - eHRPD";
        break;
      case TelephonyManager.NETWORK_TYPE_IDEN:
        strNetworkType = "iDEN";
        break;
      default:
        break;
    }
    return strNetworkType;

  }
}
