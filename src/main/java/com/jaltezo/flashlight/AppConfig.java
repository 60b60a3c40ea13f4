/*
 * Fixed build constants for the packaged release; as static final primitives and strings they are
 * compile-time constants, inlined wherever they are read.
 */
package com.jaltezo.flashlight;

public final class AppConfig {
  public static final String APPLICATION_ID = "me.apptool.flashlight";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.1.7";
  public static final boolean DEBUG = false;
}
