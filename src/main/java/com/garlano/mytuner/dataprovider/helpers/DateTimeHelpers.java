/*
 * Static helpers for the current device time and for the whole-second epoch text the server form
 * uses.
 */
package com.garlano.mytuner.dataprovider.helpers;

import java.util.Date;

public class DateTimeHelpers {

    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * The server form of a date: whole seconds since the epoch, e.g. new Date(0) gives "0". A
     * null date gives "" (callers test for "").
     */
    public static String formatDateToServer(Date date) {
        if (date == null) {
            return "";
        }
        // Integer division drops the milliseconds, so 1999 ms gives "1".
        return String.valueOf(date.getTime() / 1000L);
    }
}
