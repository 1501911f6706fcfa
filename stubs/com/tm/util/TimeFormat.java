// Stand-in for the core of the com.tm monitoring SDK (not a public package): formats a
// timestamp in milliseconds as UTC date and time.
package com.tm.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeFormat {

    private TimeFormat() {
    }

    public static String format(final long millis) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
