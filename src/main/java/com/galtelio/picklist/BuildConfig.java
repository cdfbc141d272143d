package com.galtelio.picklist;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.galtelio.picklist";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "1.0.0";

    /** Default server origin. */
    public static final String DEFAULT_SERVER = "https://dashboard.picklist.example";
}
