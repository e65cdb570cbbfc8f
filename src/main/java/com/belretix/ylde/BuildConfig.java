package com.belretix.ylde;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bzy.jls";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1009;
  public static final String VERSION_NAME = "1.0.09";
  public static final String APP_ID = "YOUR_APP_ID";
  public static final String APP_KEY = "YOUR_APP_KEY";
  public static final String SERVER_URL = "https://api.example/";
}
