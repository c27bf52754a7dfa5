package com.zalrabex.cherry;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "com.zalrabex.cherry";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "m91";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    // Fields from build type: release
    public static final Boolean DEBUG_FLAG = false;
}
