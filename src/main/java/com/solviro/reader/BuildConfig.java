package com.solviro.reader;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solviro.reader";
  public static final String BUILD_TYPE = "SolviroReader";
  public static final String FLAVOR = "solviro_wap";
  public static final int VERSION_CODE = 154;
  public static final String VERSION_NAME = "4.3.4";
  public static final boolean AUTO_UPDATES = true;
}
