/*
 * Shared date patterns for SimpleDateFormat-style parsing and formatting, plus a status string.
 */
package com.syretix.android2.api.utils;

/**
 * Common Constants class
 */
public class ApiConstants {
    public static final String DATE_FORMAT_1 = "M/d/yyyy";
    public static final String DATE_FORMAT_2 = "MM/dd/yyyy";
    /**
     * hh with a is a 12-hour clock with an AM/PM marker; M and d take one or two digits.
     */
    public static final String DATE_FORMAT_3 = "M/d/yyyy hh:mm:ss a";
    public static final String DATE_FORMAT_4 = "yyyy-MM-dd";
    public static final String DATE_FORMAT_5 = "EEEEE, MMM.dd";
    public static final String DATE_FORMAT_6 = "yyyy-MM-dd HH:mm:ss";
    /**
     * The quoted T matches a literal T between date and time, for example 2020-01-31T14:05:00.
     */
    public static final String DATE_FORMAT_COUPON = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String DATE_FORMAT_HOUR_TWELVE = "MM/dd/yyyy hh:mm:ss a";
    public static final String DATE_FORMAT_SEARCH_HISTORY = "M.d.yyyy";

    /**
     * Compared as an exact string, so "OK" would not match this value.
     */
    public final static String STATUS_OK = "Ok";
}
