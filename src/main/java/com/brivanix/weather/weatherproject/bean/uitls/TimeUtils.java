package com.brivanix.weather.weatherproject.bean.uitls;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds in the device's time zone.
 */
public class TimeUtils {
    public static String getYYYYMMdd(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(ms));
    }

    public static String getHHmm(long ms) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(ms));
    }

    /**
     * The weekday's name in the context's locale; its short form when isShort is true.
     */
    public static String UTCparseGetWeek(long ms, Context context, boolean isShort) {
        Locale locale = context.getResources().getConfiguration().locale;
        return new SimpleDateFormat(isShort ? "EEE" : "EEEE", locale).format(new Date(ms));
    }
}
