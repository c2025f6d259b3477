package com.obronex.koolcode2.util;

public class UrlHelper {

    public static String getBaseUrl() {
        // The koolcode.base_url system property points the app at another server.
        return System.getProperty("koolcode.base_url", "https://service.example/");
    }

    /**
     * Ends with "/", which Retrofit requires of a base URL.
     */
    public static String getImageBaseUrl() {
        return getBaseUrl() + "images/mobileapp/";
    }


}
