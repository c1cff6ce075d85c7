/*
 * Holds the app's custom permission names as string constants, grouped under the nested permission
 * class so code can refer to them by field.
 */
package com.solviro.reader;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.solviro.reader.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.solviro.reader.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.solviro.reader.permission.MIPUSH_RECEIVE";
  }
}
