package com.alvevex.gymwolf;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alvevex.gymwolf";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 54;
  public static final String VERSION_NAME = "3.0.54";
}
