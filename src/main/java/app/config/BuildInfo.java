/*
 * Constants for a release build with DEBUG false, version 1.0 and code 1, which the compiler
 * inlines into callers.
 */
package app.config;

public final class BuildInfo {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.amh.lib.base.ui";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
