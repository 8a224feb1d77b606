package com.sylario.marketplace.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the marketplace.
 */
public class DateTimeUtil {

    /**
     * Formats a timestamp with the pattern, e.g. "HH:mm dd/MM/yyyy". Values below 10^12 are taken
     * as seconds, larger ones as milliseconds.
     */
    public static String convertTimeStampToDate(long timeStamp, String pattern) {
        long millis = timeStamp < 1_000_000_000_000L ? timeStamp * 1000L : timeStamp;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
