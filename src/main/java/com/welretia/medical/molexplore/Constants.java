package com.welretia.medical.molexplore;

/**
 * Values shared by the screens and services.
 */
public class Constants {

    /**
     * Addresses of the RSS feeds that the news service reads: the news screen fills it from the
     * default SharedPreferences string "NEWS_FEEDS" (addresses separated by spaces).
     */
    public static String[] feeds = {};
}
