package com.obnotra.netflix;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obnotra.netflix";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "primevpn";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "0.0.4";
}
