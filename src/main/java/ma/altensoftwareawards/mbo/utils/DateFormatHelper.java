package ma.altensoftwareawards.mbo.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date texts of the lists and charts, and the day arithmetic of the home screen.
 */
public class DateFormatHelper {

    /**
     * 05/03/1987
     */
    public static String getDateFormatOne(Calendar calendar) {
        return format("dd/MM/yyyy", calendar);
    }

    /**
     * The weekday with its date, in the device language.
     */
    public static String getDateFormatOneDay(Calendar calendar) {
        return format("EEEE dd/MM/yyyy", calendar);
    }

    /**
     * The month's name and year, in the device language.
     */
    public static String getDateFormatMonth(Calendar calendar) {
        return format("MMMM yyyy", calendar);
    }

    private static String format(String pattern, Calendar calendar) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Calendar days from the first date to the second: 0 on the same day, 1 from yesterday.
     */
    public static long daysBetween(Calendar from, Calendar to) {
        return TimeUnit.MILLISECONDS.toDays(startOfDayUtc(to) - startOfDayUtc(from));
    }

    private static long startOfDayUtc(Calendar calendar) {
        Calendar day = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        day.clear();
        day.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        return day.getTimeInMillis();
    }

    public static boolean isTheSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
