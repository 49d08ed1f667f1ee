package com.melrerex.eastbourne;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.melrerex.eastbourne";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.6.7";
    public static final int VERSION_CODE = 68;
}
