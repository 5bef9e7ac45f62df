package com.dalrorex.b2bshop;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalrorex.b2bshop";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "b2bAreaManagerProd";
  public static final int VERSION_CODE = 48;
  public static final String VERSION_NAME = "1.10.1";
  public static final String APP_MODE = "AAPP";
  public static final String FLAVOR_app_mode = "b2bAreaManager";
  public static final String SERVER_URL = "api.shop.example";
  public static final boolean USE_LIVE_DATA = true;
  public static final String FLAVOR_variant = "prod";
}
