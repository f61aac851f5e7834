/*
 * Fixed build constants for the verify plugin: a release build with debug off, plus its
 * application id and version.
 */
package com.solnorix.phantom.plugin.ymm.verify;

public final class VerifyBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solnorix.phantom.plugin.ymm.verify";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 76007;
  public static final String VERSION_NAME = "7.60.7";
}
