/*
 * Gathers constants read across the app: the preference file name and its keys, intro stage codes,
 * service base addresses, storage folder paths, date patterns, intent extra keys, search modes,
 * paging and timeout numbers, and the database name; the class holds no state.
 */
package com.zalreza.livedata.app;

public class AppConfig {

    public static final String HOME_FRAGMENT = "HomeFragment";
    public static final String BEARER = "Bearer ";
    public static final String FIREBASE_TAG = "MyFirebaseIIDService";

    public static final Long SPLASH_DELAY = 1500L;
    public static final String LOCALE_FR = "fr";
    public static final String LOCALE_AR = "ar";
    public static final String LOCALE_ES = "es";
    public static final String LOCALE_EN = "en";

    public static final String PREFS_NAME = "livedataPrefs";
    public static final String PREF_INITIAL_USER = "";
    public static final String PREF_USER_NAME = "userNameKey";
    public static final String PREF_LOCAL = "localKey";
    public static final String PREF_IS_INTRO = "userIntroKey";
    /**
     * The three intro stage codes 0, 1 and 2 must stay distinct, or a comparison against them
     * could no longer tell the stages apart.
     */
    public static final int PREF_INTRO_INIT = 0;
    public static final int PREF_INTRO_MAIN = 1;
    public static final int PREF_INTRO_LOGIN = 2;

    public static final String WEB_LOGIN_HEADER = "https://auth.service.example/";
    public static final String WEB_CUSTOMER_HEADER = "https://cloud.service.example";
    public static final String GRANT_TYPE = "password";
    public static final String UPLOAD_FOLDER = "Vendor/livedata/Files";
    public static final String BACKUP_FOLDER = "Vendor/livedata/Backup";
    public static final int PAGE_COUNT = 20;
    public static final int CODE_LENGTH = 6;

    /**
     * These give a name to a flag value; SELECT and LOADING are both true, so they are equal in
     * value and differ only in what they say at the point of use.
     */
    public static final boolean SELECT = true;
    public static final boolean LOADING = true;

    /**
     * Search mode codes run from 1 to 3, one for each kind of entity searched, and none is 0.
     */
    public static final int SEARCH_PRODUCT = 1;
    public static final int SEARCH_CLIENT = 2;
    public static final int SEARCH_PROVIDER = 3;

    /**
     * The T is quoted so the pattern treats it as a literal letter; the pattern has no time zone
     * and no fractional seconds.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String DATE_TIME_FORMAT = "dd/MM/yyyy HH:mm:ss";
    /**
     * Uses the same day, month and year layout as DATE_TIME_FORMAT, with the time part dropped.
     */
    public static final String DATE_FILTER_FORMAT = "dd/MM/yyyy";

    // components extras tags
    public static final String EXTRAS_POS_TITLE = "extraPosTitle";
    public static final String EXTRAS_POS_ITEM = "extraPosItem";
    public static final String EXTRAS_PRODUCT_CODE = "extraProductCode";
    public static final String EXTRAS_CUSTOMER_CODE = "extrasCustomerCode";
    public static final String EXTRAS_PRODUCT_ID = "extraProductId";
    public static final String EXTRAS_SEARCH_TEXT = "extraSearchText";
    public static final String EXTRAS_PRICES_LIST = "extraPricesList";
    public static final String EXTRAS_WAREHOUSES_LIST = "extraWarehousesList";
    public static final String EXTRAS_CLIENT_ID = "extrasClientId";
    public static final String EXTRAS_NOTIF_ID = "extrasNotifID";
    public static final String EXTRAS_IS_PROVIDER = "extrasIsProvider";

    public static final int NETWORK_TIMEOUT = 30;
    public static final int REQUEST_PERMISSIONS = 91;

    public static final String EMPTY_STRING = "";

    /**
     * Both are false; the names make a false argument read as what it means.
     */
    public static final boolean TOKEN_STATE_NOT_UPDATED = false;
    public static final boolean BACK_STACK_FALSE = false;

    public static final String DB_NAME = "livedataDB";
}
