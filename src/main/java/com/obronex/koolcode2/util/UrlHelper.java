package com.obronex.koolcode2.util;

public class UrlHelper {

    public static String getBaseUrl() {
        return "https://service.example/";
    }

    /**
     * Ends with "/", which Retrofit requires of a base URL.
     */
    public static String getImageBaseUrl() {
        return getBaseUrl() + "images/mobileapp/";
    }


}
