package com.kg.v1.common;

import android.content.Context;

import com.smart.video.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import java.util.Calendar;
/**
 * Counts and times as the app shows them.
 */
public final class NumberFormatUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private NumberFormatUtils() {
    }

    /** 9999 stays as it is; from ten thousand on one decimal of 万 is shown, e.g. 12345 → 1.2万. */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        long tenths = count / 1000;
        return tenths % 10 == 0 ? (tenths / 10) + "万" : (tenths / 10) + "." + (tenths % 10) + "万";
    }

    /** A time (ms) as a date with minutes, e.g. 2018-05-04 12:30. */
    public static String formatDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timeMillis));
    }

    /** How long before now (ms) the time was: just now, minutes, hours, days (up to a week), else the date. */
    public static String formatRelativeTime(Context context, long nowMillis, long timeMillis) {
        long gap = Math.max(0, nowMillis - timeMillis);
        if (gap < MINUTE) {
            return context.getString(R.string.time_just_now);
        } else if (gap < HOUR) {
            return context.getString(R.string.time_minutes_ago, gap / MINUTE);
        } else if (gap < DAY) {
            return context.getString(R.string.time_hours_ago, gap / HOUR);
        } else if (gap < 7 * DAY) {
            return context.getString(R.string.time_days_ago, gap / DAY);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeMillis));
    }

    /** {@link #formatRelativeTime} from the current time. */
    public static String formatTime(Context context, long timeMillis) {
        return formatRelativeTime(context, System.currentTimeMillis(), timeMillis);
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
