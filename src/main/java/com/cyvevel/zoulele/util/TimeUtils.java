package com.cyvevel.zoulele.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {

    /**
     * Milliseconds from the given "yyyy-MM-dd HH:mm:ss" time to now: positive once the time has
     * passed, negative before it, 0 when the text is no such time.
     */
    public static long getTimeOffset(String time) {
        if (time == null) {
            return 0;
        }
        try {
            // A new SimpleDateFormat per call because the class is not thread-safe. The text is
            // read in the device's time zone, and parse ignores trailing text after a match.
            long when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
            return System.currentTimeMillis() - when;
        } catch (ParseException e) {
            return 0;
        }
    }
}
