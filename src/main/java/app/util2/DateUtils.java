/*
 * Holds shared date formats and millisecond constants, turns timestamps into display text, and
 * parses dash-style strings back into times. Formatting methods build a Calendar from the
 * timestamp and either format it or pick a localized weekday label. The relative-day methods test
 * isYesterday first, then today, and otherwise fall back to the weekday name. Every parser catches
 * ParseException and returns the current time instead, so a malformed string becomes "now". The
 * two week-boundary methods mutate the Calendar passed in.
 */
package app.util2;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static SimpleDateFormat dayMonthYearSlashFormat = new SimpleDateFormat("dd/MM yyyy");
    /**
     * Patterns with MMM print month names in the default locale in effect when the class loads.
     */
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd MMM, yyyy, HH:mm");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");
    public static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMM d");
    public static SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMM, yyyy");
    public static SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd/MM");
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat monthYearSlashFormat = new SimpleDateFormat("MM/yyyy");
    public static SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    public static SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    public static SimpleDateFormat dateTimeDashFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    public static SimpleDateFormat timeSecondsFormat = new SimpleDateFormat("HH:mm:ss");
    public static SimpleDateFormat dateDashFormat = new SimpleDateFormat("dd-MM-yyyy");
    public static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Digits and colons are not pattern letters, so "00:00:00" is printed literally and formatting
     * always shows midnight whatever the actual time.
     */
    public static SimpleDateFormat isoDateStartFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
    public static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    public static SimpleDateFormat dateSlashFormat = new SimpleDateFormat("dd/MM/yyyy");
    public static SimpleDateFormat dateSlashTimeFormat = new SimpleDateFormat("dd/MM/yyyy, HH:mm");
    /**
     * Pinned to Locale.US, unlike the other formats, which use the default locale; it is
     * package-private.
     */
    static SimpleDateFormat timeFormatUs = new SimpleDateFormat("HH:mm", Locale.US);
    public static SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static long secondMillis = 1000;
    public static long minuteMillis = 60 * secondMillis;
    public static long hourMillis = 60 * minuteMillis;
    public static long dayMillis = 24 * hourMillis;
    /**
     * 86,400,000 - 1,000 = 86,399,000 ms. Added to a midnight timestamp, this gives 23:59:59.000
     * of the same day.
     */
    public static long endOfDayMillis = 24 * hourMillis - 1000;
    /**
     * Equal to hourMillis (3,600,000 ms).
     */
    public static long hourOffsetMillis = 60 * minuteMillis;
    /**
     * Appending a four-digit year to either prefix gives a dd-MM-yyyy string that dateDashFormat
     * can parse.
     */
    public static String startOfYearString = "01-01-";
    public static String endOfYearString = "31-12-";

    public static String formatDateTime(long millis) {
        return dateTimeFormat.format(toDate(millis));
    }

    /**
     * The input must match yyyy-MM-dd HH:mm:ss. If parsing throws any exception, date keeps its
     * initial new Date(), so the current day is formatted as dd-MM-yyyy.
     */
    public static String formatIsoDate(String isoDate) {
        Date date = new Date();
        try {
            date = isoDateTimeFormat.parse(isoDate);
        } catch (Exception ex) {
        }
        return dateDashFormat.format(date);
    }

    public static String formatMonthYear(long millis) {
        return monthYearFormat.format(toDate(millis));
    }

    /**
     * Produces a Date holding the same millis, built through a Calendar in the default time zone.
     */
    public static Date toDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.getTime();
    }

    // Moves the calendar to the Saturday of its week and returns the last second of that day.
    public static long getEndOfWeek(Calendar calendar) {
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7. For a Wednesday (4), this adds 3 days; a
        // Saturday adds 0.
        calendar.add(Calendar.DAY_OF_WEEK, Calendar.SATURDAY - calendar.get(Calendar.DAY_OF_WEEK));
        // Logs the computed Saturday under the "LogTime" label before any truncation.
        EventTracker.trackAction("LogTime", "SaturDay of week: " + dateDashFormat.format(calendar.getTime()));
        try {
            // Formatting to dd-MM-yyyy and parsing back drops the time of day in the default time
            // zone, and adding endOfDayMillis moves the result to 23:59:59.
            return dateDashFormat.parse(dateDashFormat.format(calendar.getTime())).getTime() + endOfDayMillis;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when the round-trip parse fails. The calendar has still been moved.
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Maps each Calendar weekday constant to a localized string resource. The default branch
     * returns an empty string, but DAY_OF_WEEK is always one of the seven constants.
     */
    public static String getDayOfWeekName(long time) {
        Calendar calendarTemp = Calendar.getInstance();
        calendarTemp.setTimeInMillis(time);
        switch (calendarTemp.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return App.getInstance().getLocalizedString(R.string.thu_2);
            case Calendar.TUESDAY:
                return App.getInstance().getLocalizedString(R.string.thu_3);
            case Calendar.WEDNESDAY:
                return App.getInstance().getLocalizedString(R.string.thu_4);
            case Calendar.THURSDAY:
                return App.getInstance().getLocalizedString(R.string.thu_5);
            case Calendar.FRIDAY:
                return App.getInstance().getLocalizedString(R.string.thu_6);
            case Calendar.SATURDAY:
                return App.getInstance().getLocalizedString(R.string.thu_7);
            case Calendar.SUNDAY:
                return App.getInstance().getLocalizedString(R.string.chu_nhat);
            default:
                return "";
        }
    }

    /**
     * Same weekday mapping as getDayOfWeekName, followed by the day and month in dd/MM form inside
     * parentheses.
     */
    public static String getDayOfWeekWithDayMonth(long time) {
        Calendar calendarTemp = Calendar.getInstance();
        calendarTemp.setTimeInMillis(time);
        switch (calendarTemp.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return App.getInstance().getLocalizedString(R.string.thu_2) + " (" + dayMonthFormat.format(time) + ")";
            case Calendar.TUESDAY:
                return App.getInstance().getLocalizedString(R.string.thu_3) + " (" + dayMonthFormat.format(time) + ")";
            case Calendar.WEDNESDAY:
                return App.getInstance().getLocalizedString(R.string.thu_4) + " (" + dayMonthFormat.format(time) + ")";
            case Calendar.THURSDAY:
                return App.getInstance().getLocalizedString(R.string.thu_5) + " (" + dayMonthFormat.format(time) + ")";
            case Calendar.FRIDAY:
                return App.getInstance().getLocalizedString(R.string.thu_6) + " (" + dayMonthFormat.format(time) + ")";
            case Calendar.SATURDAY:
                return App.getInstance().getLocalizedString(R.string.thu_7) + " (" + dayMonthFormat.format(time) + ")";
            case Calendar.SUNDAY:
                return App.getInstance().getLocalizedString(R.string.chu_nhat) + " (" + dayMonthFormat.format(time) + ")";
            default:
                return "";
        }
    }

    /**
     * Returns the yesterday or today label when those match, and otherwise the bare weekday name,
     * even for dates weeks or years away.
     */
    public static String getRelativeDayName(long millis) {
        Calendar calendarTemp = Calendar.getInstance();
        calendarTemp.setTimeInMillis(millis);

        Calendar now = Calendar.getInstance();
        // The today check needs both day-of-year and year, because a day-of-year number repeats
        // every year.
        int day = now.get(Calendar.DAY_OF_YEAR);
        int calendarDay = calendarTemp.get(Calendar.DAY_OF_YEAR);
        int year = calendarTemp.get(Calendar.YEAR);
        int yearNow = now.get(Calendar.YEAR);

        // Yesterday is the day before today, across a new year too; today needs the same year.
        if (isYesterday(calendarTemp)) {
            return App.getInstance().getLocalizedString(R.string.yesterday);
        } else if (calendarDay == day && year == yearNow) {
            return App.getInstance().getLocalizedString(R.string.to_day);
        }

        switch (calendarTemp.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return App.getInstance().getLocalizedString(R.string.thu_2);
            case Calendar.TUESDAY:
                return App.getInstance().getLocalizedString(R.string.thu_3);
            case Calendar.WEDNESDAY:
                return App.getInstance().getLocalizedString(R.string.thu_4);
            case Calendar.THURSDAY:
                return App.getInstance().getLocalizedString(R.string.thu_5);
            case Calendar.FRIDAY:
                return App.getInstance().getLocalizedString(R.string.thu_6);
            case Calendar.SATURDAY:
                return App.getInstance().getLocalizedString(R.string.thu_7);
            case Calendar.SUNDAY:
                return App.getInstance().getLocalizedString(R.string.chu_nhat);
            default:
                return "";
        }
    }

    // Moves the calendar to the Sunday of its week and returns the start of that day.
    public static long getStartOfWeek(Calendar calendar) {
        // For a Wednesday (4), this adds 1 - 4 = -3, moving back to Sunday. A Saturday moves back
        // 6 days, and a Sunday stays put.
        calendar.add(Calendar.DAY_OF_WEEK, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        EventTracker.trackAction("LogTime", "SunDay of week: " + dateDashFormat.format(calendar.getTime()));
        try {
            // The dd-MM-yyyy format/parse round trip truncates the time to midnight of that Sunday
            // in the default time zone.
            return dateDashFormat.parse(dateDashFormat.format(calendar.getTime())).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Uses the same label order as getRelativeDayName (yesterday, then today, then weekday), each
     * followed by ", " and the date as dd/MM/yyyy.
     */
    public static String getRelativeDayWithDate(long time) {
        Calendar calendarTemp = Calendar.getInstance();
        calendarTemp.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_YEAR);
        int calendarDay = calendarTemp.get(Calendar.DAY_OF_YEAR);
        int year = calendarTemp.get(Calendar.YEAR);
        int yearNow = now.get(Calendar.YEAR);

        if (isYesterday(calendarTemp)) {
            return App.getInstance().getLocalizedString(R.string.yesterday) + ", " + dateSlashFormat.format(time);
        } else if (calendarDay == day && year == yearNow) {
            return App.getInstance().getLocalizedString(R.string.to_day) + ", " + dateSlashFormat.format(time);
        }

        switch (calendarTemp.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return App.getInstance().getLocalizedString(R.string.thu_2) + ", " + dateSlashFormat.format(time);
            case Calendar.TUESDAY:
                return App.getInstance().getLocalizedString(R.string.thu_3) + ", " + dateSlashFormat.format(time);
            case Calendar.WEDNESDAY:
                return App.getInstance().getLocalizedString(R.string.thu_4) + ", " + dateSlashFormat.format(time);
            case Calendar.THURSDAY:
                return App.getInstance().getLocalizedString(R.string.thu_5) + ", " + dateSlashFormat.format(time);
            case Calendar.FRIDAY:
                return App.getInstance().getLocalizedString(R.string.thu_6) + ", " + dateSlashFormat.format(time);
            case Calendar.SATURDAY:
                return App.getInstance().getLocalizedString(R.string.thu_7) + ", " + dateSlashFormat.format(time);
            case Calendar.SUNDAY:
                return App.getInstance().getLocalizedString(R.string.chu_nhat) + ", " + dateSlashFormat.format(time);
            default:
                return "";
        }
    }

    /** Whether cal falls on the day before today, across a new year too. */
    public static boolean isYesterday(Calendar cal) {
        Calendar yesterday = Calendar.getInstance();
        // Subtracting a day through Calendar handles the year change. On January 1, yesterday's
        // YEAR is the previous year and its DAY_OF_YEAR is 365 or 366, so a plain day-of-year
        // minus one would never match.
        yesterday.add(Calendar.DATE, -1);
        return cal.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Same as getRelativeDayWithDate, except that the suffix also carries the time as dd/MM/yyyy,
     * HH:mm.
     */
    public static String getRelativeDayWithDateTime(long time) {
        Calendar calendarTemp = Calendar.getInstance();
        calendarTemp.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_YEAR);
        int calendarDay = calendarTemp.get(Calendar.DAY_OF_YEAR);
        int year = calendarTemp.get(Calendar.YEAR);
        int yearNow = now.get(Calendar.YEAR);

        if (isYesterday(calendarTemp)) {
            return App.getInstance().getLocalizedString(R.string.yesterday) + ", " + dateSlashTimeFormat.format(time);
        } else if (calendarDay == day && year == yearNow) {
            return App.getInstance().getLocalizedString(R.string.to_day) + ", " + dateSlashTimeFormat.format(time);
        }

        switch (calendarTemp.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return App.getInstance().getLocalizedString(R.string.thu_2) + ", " + dateSlashTimeFormat.format(time);
            case Calendar.TUESDAY:
                return App.getInstance().getLocalizedString(R.string.thu_3) + ", " + dateSlashTimeFormat.format(time);
            case Calendar.WEDNESDAY:
                return App.getInstance().getLocalizedString(R.string.thu_4) + ", " + dateSlashTimeFormat.format(time);
            case Calendar.THURSDAY:
                return App.getInstance().getLocalizedString(R.string.thu_5) + ", " + dateSlashTimeFormat.format(time);
            case Calendar.FRIDAY:
                return App.getInstance().getLocalizedString(R.string.thu_6) + ", " + dateSlashTimeFormat.format(time);
            case Calendar.SATURDAY:
                return App.getInstance().getLocalizedString(R.string.thu_7) + ", " + dateSlashTimeFormat.format(time);
            case Calendar.SUNDAY:
                return App.getInstance().getLocalizedString(R.string.chu_nhat) + ", " + dateSlashTimeFormat.format(time);
            default:
                return "";
        }
    }

    /**
     * Expects dd-MM-yyyy HH:mm. On a ParseException, it prints the stack trace and returns the
     * current moment.
     */
    public static Date parseDateTime(String strDateTime) {
        try {
            return dateTimeDashFormat.parse(strDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Calendar.getInstance().getTime();
    }

    /**
     * Parses dd-MM-yyyy to midnight millis in the default time zone, or returns the current millis
     * on failure.
     */
    public static long parseDateMillis(String strDate) {
        try {
            return dateDashFormat.parse(strDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Calendar.getInstance().getTimeInMillis();
    }

    public static Date parseDate(String strDate) {
        try {
            return dateDashFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Calendar.getInstance().getTime();
    }

    /**
     * Gives the last second of the parsed day (midnight + 86,399,000 ms). On failure it returns
     * the current millis rather than an end-of-day value.
     */
    public static long parseEndOfDayMillis(final String date) {
        try {
            return dateDashFormat.parse(date).getTime() + DateUtils.endOfDayMillis;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Parses MM/yyyy. Unset fields default, so the result is the first day of that month at
     * midnight, or the current time on failure.
     */
    public static Date parseMonthYear(String strDate) {
        try {
            return monthYearSlashFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Calendar.getInstance().getTime();
    }
}
