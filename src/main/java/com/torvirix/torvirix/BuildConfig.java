package com.torvirix.torvirix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.torvirix.kissarussian";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "kissarussian";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.3-kissarussian";
}
