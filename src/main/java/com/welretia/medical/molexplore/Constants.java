package com.welretia.medical.molexplore;

/**
 * Values shared by the screens and services.
 */
public class Constants {

    /**
     * Addresses of the RSS feeds that the news service reads.
     */
    public static String[] feeds = {};
}
