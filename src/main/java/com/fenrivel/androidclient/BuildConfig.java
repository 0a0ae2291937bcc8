package com.fenrivel.androidclient;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zariba.vipgames.tute.offline";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tute";
  public static final int VERSION_CODE = 21011;
  public static final String VERSION_NAME = "1.0.11";
}
