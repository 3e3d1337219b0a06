package com.norvarel.seafood;

public final class BuildConfig {
  public static final String API_HOST = "https://backend.example";
  public static final String APPLICATION_ID = "com.norvarel.seafood";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "online";
  public static final int VERSION_CODE = 1050200;
  public static final String VERSION_NAME = "1.5.200";
}
