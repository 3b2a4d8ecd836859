/*
 * Identifies the device's vendor ROM once, at class load, from system build.prop properties and
 * Build.MANUFACTURER, and records a version for MIUI, Flyme and Huawei. The static initializer
 * fills the shared static fields that getRom and getRomDescription later read.
 */
package com.ralleria.utils;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.ralleria.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceCompat {

  public enum ROM {
    MIUI,
    FLYME,
    YUNOS,
    SMARTISAN,
    SAMSUNG,
    HUAWEI,
    OTHERS
  }

  private static int miuiVersion;
  private static String flymeVersion;
  private static String emuiApiLevel;

  private static ROM rom;
  private static BuildProperties buildProperties;

  static {
    // The checks run in a fixed order and the first match wins, so a device with MIUI keys is
    // reported as MIUI even if a later check would also match.
    try {
      buildProperties = BuildProperties.load();
      // Any one of the three MIUI keys being present is enough to select MIUI.
      if (!(buildProperties.getPropertyOrDefault("ro.miui.ui.version.code", null) == null
          && buildProperties.getPropertyOrDefault("ro.miui.ui.version.name", null) == null
          && buildProperties.getPropertyOrDefault("ro.miui.internal.storage", null) == null)) {
        rom = ROM.MIUI;
        try {
          String versionName =
              buildProperties.getPropertyOrDefault("ro.miui.ui.version.name", "V5");
          // Drops the first character of the version name, so "V12" gives 12; a missing name uses
          // "V5", and an unparsable one falls back to 5.
          miuiVersion = Integer.parseInt(versionName.substring(1));
        } catch (Exception ex) {
          miuiVersion = 5;
        }
      } else if (!(buildProperties.getPropertyOrDefault("ro.yunos.isrom", null) == null
          && buildProperties.getPropertyOrDefault("ro.yunos.platform", null) == null
          && buildProperties.getPropertyOrDefault("ro.yunos.update.version", null) == null)) {
        rom = ROM.YUNOS;
      } else if ("flyme".equals(buildProperties.getProperty("ro.build.user"))) {
        rom = ROM.FLYME;
        flymeVersion = parseDisplayVersion(buildProperties);
      } else if ("smartisan".equals(buildProperties.getProperty("ro.product.brand"))
          || (buildProperties.getPropertyOrDefault("ro.smartisan.version", null) != null)) {
        rom = ROM.SMARTISAN;
      } else if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
        rom = ROM.SAMSUNG;
      } else if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
        rom = ROM.HUAWEI;
        try {
          emuiApiLevel = buildProperties.getPropertyOrDefault("ro.build.hw_emui_api_level", "0");
        } catch (Exception ex) {
          emuiApiLevel = "0";
        }
      } else {
        rom = ROM.OTHERS;
      }
    } catch (IOException e) {
      rom = ROM.OTHERS;
    }
  }

  private static String parseDisplayVersion(BuildProperties buildProperties) {
    String version = "";
    String versionName = buildProperties.getProperty("ro.build.display.id");
    if (!TextUtils.isEmpty(versionName)) {
      Pattern pattern = Pattern.compile("(\\d+)(\\.(\\d+))?(\\.(\\d+))?");
      Matcher matcher = pattern.matcher(versionName);
      if (matcher.find()) {
        version = matcher.group();
      }
    }
    return version;
  }

  public static ROM getRom() {
    return rom;
  }

  /**
   * Only MIUI, Flyme and Huawei append their parsed version; every other ROM value, YUNOS and
   * Smartisan included, is described by the upper-cased manufacturer.
   */
  public static String getRomDescription() {
    String romDescription;
    switch (rom) {
      case FLYME:
        romDescription = rom.toString() + "(" + flymeVersion + ")";
        break;
      case MIUI:
        romDescription = rom.toString() + "(" + miuiVersion + ")";
        break;
      case HUAWEI:
        romDescription = rom.toString() + "(" + emuiApiLevel + ")";
        break;
      default:
        romDescription = Build.MANUFACTURER.toUpperCase();
    }
    return romDescription;
  }

  private static class BuildProperties {
    private final Properties properties;

    private BuildProperties() throws IOException {
      properties = new Properties();
      // Read failures are caught here, leaving properties empty, so every lookup returns its
      // default and detection relies on the manufacturer checks.
      try {
        try (FileInputStream in =
            new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
          properties.load(in);
        }
        // Logs every string-keyed property at debug level.
        for (Object objKey : properties.keySet()) {
          if (objKey instanceof String) {
            String key = (String) objKey;
            LogUtils.debug("properties", key + " : " + properties.getProperty(key));
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    public String getProperty(String name) {
      return properties.getProperty(name);
    }

    public String getPropertyOrDefault(String key, String defaultValue) {
      return properties.getProperty(key, defaultValue);
    }

    public static BuildProperties load() throws IOException {
      return new BuildProperties();
    }
  }
}
