package com.velmerel.schoolportal;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velmerel.fhslt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fhslt";
  public static final int VERSION_CODE = 153;
  public static final String VERSION_NAME = "1.3";
}
