package com.veldalin.lingmeng;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.veldalin.lingmeng";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "arm_all";
    public static final int VERSION_CODE = 53202;
    public static final String VERSION_NAME = "5.32.2";
    public static final String IMAGE_SERVER_URL = "http://cdn.app.example/";
    public static final String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER";
    public static final String SERVICE_BASE_URL_DEV = "http://192.168.96.248:8888/";
    public static final String SERVICE_BASE_URL_PRODUCT = "https://api.app.example/";
    public static final String TENCENT_BUGLY_APP_ID_DEV = "BUGLY_APP_ID_DEV_PLACEHOLDER";
    public static final String TENCENT_BUGLY_APP_ID_PRODUCT = "BUGLY_APP_ID_PRODUCT_PLACEHOLDER";
    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
}
