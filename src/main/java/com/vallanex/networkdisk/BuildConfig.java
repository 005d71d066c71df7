package com.vallanex.networkdisk;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.vallanex.networkdisk";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "arm64";

  public static final int VERSION_CODE = 75;

  public static final String VERSION_NAME = "51.09";
}
