package com.ralleria;

public final class BuildConfig {
  public final static Boolean DEBUG = Boolean.parseBoolean("false");
}
