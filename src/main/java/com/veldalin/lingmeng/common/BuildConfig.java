package com.veldalin.lingmeng.common;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.veldalin.lingmeng.common";
    public static final String BUILD_TYPE = "release";
    public static final Integer BUILD_NUMBER = 137;
    public static final Integer MAJOR_VERSION = 5;
    public static final Integer MINOR_VERSION = 32;
    public static final Integer PATCH_VERSION = 2;
    public static final int VERSION_CODE = 53202;
    public static final String VERSION_NAME = "5.32.2";
    public static final String APP_TYPE = "";
    public static final String IMAGE_SERVER_URL = "https://cdn.app.example/";
    public static final Boolean Publish = false;
    public static final String RONGYUN_APP_KEY_PRODUCT = "RONGYUN_APP_KEY_PRODUCT_PLACEHOLDER";
    public static final String RONGYUN_APP_KEY_TEST = "RONGYUN_APP_KEY_TEST_PLACEHOLDER";
    public static final String SERVICE_BASE_URL_PRODUCT = "https://api.app.example/";
    public static final String VIDEO_SERVEL_URL = "http://video.app.example/";
}
