package com.garlenor.threeclicks;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garlenor.neobox";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 58;
  public static final String VERSION_NAME = "1.13.8";
  public static final boolean IS_DATABASE_ENCRYPTED = false;
  public static final String DB_PASS = "DB_PASSWORD_PLACEHOLDER";
  public static final boolean IS_SCREEN_SECURE = false;
  public static final boolean IS_SHARED_PREFS_ENCRYPTED = false;
  public static final boolean IS_DEBUG_LOGS_ENABLED = true;
}
