package com.kg.v1.common;

import java.util.Calendar;

/**
 * Formats numbers and times for display.
 */
public final class NumberFormatUtils {

    private NumberFormatUtils() {
    }

    /**
     * The number of calendar days from the day of start to the day of end (0 on the same day).
     */
    public static int getDayGap(long start, long end) {
        return (int) (dayNumber(end) - dayNumber(start));
    }

    private static long dayNumber(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        long offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return (time + offset) / (24L * 60 * 60 * 1000);
    }
}
