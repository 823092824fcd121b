package com.garnelix.ue.howhigh;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.garnelix.ueboom";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "prod";
    public static final int VERSION_CODE = 353;
    public static final String VERSION_NAME = "7.21.3.353";
    public static final boolean ENABLE_AUTO_UPDATE = true;
    public static final boolean ENABLE_BETA_SPEAKERS = false;
    public static final boolean ENABLE_CRASHLYTICS = true;
    public static final boolean ENABLE_DATA_COLLECTION = true;
    public static final boolean ENABLE_DEBUG_FEATURES = false;
    public static final boolean ENABLE_DEV_TOOLS = false;
    public static final boolean ENABLE_HOME_TUTORIALS = true;
    public static final boolean ENABLE_LOG = false;
    public static final boolean ENABLE_LOG_RECORDING = false;
    public static final boolean ENABLE_TEST_ENVERONMENT_FOR_RAM_NOTIFICATIONS = false;
    public static final boolean EXTEND_SHOP_COUNTRIES = false;
    public static final String WEB_SERVICE_URL = "https://update.vendor.example";
}
