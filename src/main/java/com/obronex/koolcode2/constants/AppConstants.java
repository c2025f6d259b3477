/*
 * Gathers app-wide constants: pager page indices and their count, string keys prefixed with the
 * package name, API paths and login settings, sync timing defaults, dialog argument keys,
 * image-type codes and navigation limits.
 */
package com.obronex.koolcode2.constants;

/**
 * Class that contains constants that are used throughout the app.
 */
public class AppConstants {
    public static final int FIRST_PAGE = 0;
    public static final int SECOND_PAGE = 1;
    public static final int THIRD_PAGE = 2;
    public static final int FOURTH_PAGE = 3;
    public static final int FIFTH_PAGE = 4;
    /**
     * Equals the number of page indices above, 0 through 4, so it must change whenever a page
     * index is added or removed.
     */
    public static final int PAGE_COUNT = 5;
    public static final String SKIP_SPLASH = "com.obronex.koolcode2.SkipSplash";

    public static final String CONTROLLER = "com.obronex.koolcode2.Controller";
    public static final String CONTROLLER_CODE = "com.obronex.koolcode2.ControllerCode";
    public static final String CONTROLLER_IS_SCANNED = "com.obronex.koolcode2.IsScanned";
    public static final String HIDE_ALL_BUT_CODE = "com.obronex.koolcode2.HideAllButCode";
    public static final int PERMISSIONS_REQUEST_CAMERA = 1;

    public static final String FUNCTION_ID = "com.obronex.koolcode2.FunctionId";
    public static final String STATUS_ID = "com.obronex.koolcode2.StatusId";

    public static final String SUBTITLE = "com.obronex.koolcode2.SUBTITLE";

    /**
     * The API account is not shipped with the app: it comes from the koolcode.auth_user and
     * koolcode.auth_password settings, empty when they are not set.
     */
    public static final String AUTH_USER_NAME = System.getProperty("koolcode.auth_user", "");
    public static final String AUTH_PASSWORD = System.getProperty("koolcode.auth_password", "");
    /**
     * Holds a whole header line, with name and value joined by a colon, not just a value.
     */
    public static final String AUTH_REQUEST_HEADER = "Content-Type: application/json";
    public static final String AUTH_CALL_PATH = "koolcodeadminapi/login";
    public static final String CONTROLLER_UPDATE_PATH = "koolcodeadminapi/latestupdate";

    public static final String AUTH_HEADER_KEY = "Authorization";
    public static final String SYNC_TIME_REQUEST_PARAM = "SYNC_TIME_REQUEST_PARAM";
    public static final String AUTH_TOKEN = "AUTH_TOKEN";
    /**
     * Equals the HTTP Unauthorized status code.
     */
    public static final int AUTH_RESPONSE_ERROR = 401;
    public static final int AUTH_TOKEN_EXPIRES = 105;
    public static final String LAST_SYNC_TIME = "LAST_SYNC_TIME";
    /**
     * Written in the REQUEST_DATE_FORMAT pattern, so it parses with that same format.
     */
    public static final String DEFAULT_CURRENT_TIME = "2018-04-15 00:00:00";
    /**
     * Uses HH for 0-23 hours and mm for minutes, not MM, which would mean months.
     */
    public static final String REQUEST_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final long SYNC_INTERVAL_HOUR = 0;

    public static final String ALERT_DIALOG_TYPE = "type";
    public static final String ALERT_DIALOG_TITLE = "title";
    public static final String ALERT_DIALOG_TEXT = "text";
    public static final String ALERT_DIALOG_BUTTON = "button";
    /**
     * Image-type code that ControllerInfoFragment passes to ImageUtils.downloadImageFromServer
     * when fetching a controller picture.
     */
    public static final int CONTROLLER_IMAGE = 2;
    public static final int CONTROLLER_FAMILY = 1;

    public static final int MAX_BACK_DEPTH = 2;
    public static final String OTHER_FAMILY_NAME = "Other";
    public static final String LANGUAGE_UPDATE_QUERY = "language";
    public static final String TIMESTAMP_UPDATE_QUERY = "timestamp";
}
