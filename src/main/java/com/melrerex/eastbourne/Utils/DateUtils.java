/*
 * Converts between Date objects and text, and turns ISO-8601 timestamps with offsets into short
 * display labels. Each method builds its own SimpleDateFormat instances, so no formatter state is
 * shared between calls. Parse failures never reach the caller: parseDate yields null, while the
 * string helpers fall back to fixed placeholders. getDaysFDateNToday reuses
 * getTimeFDateTimeAddedNoti to append the clock time for today and yesterday.
 */
package com.melrerex.eastbourne.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    public static String getDateString(Date date, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    public static String getDateString(Date date) {
        return getDateString(date, "dd/MM/yyyy");
    }

    /**
     * Returns null rather than throwing when the text does not match the pattern, so callers must
     * check for null.
     */
    public static Date parseDate(String dateString, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException ignore) {
        }

        return date;
    }

    public static Date parseDate(String dateString) {
        return parseDate(dateString, "yyyy-MM-dd");
    }

    public static String getTimeFDateTimeAddedNoti(String dateTime) {
        // "2019-07-31T14:17:57+10:00"
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // XXX reads an offset written with a colon, such as +10:00, so the parsed instant follows
        // the string's own offset.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        df.setTimeZone(tz);
        // The time is printed in the device's default zone on a 12-hour clock with an AM/PM
        // marker, so a device at UTC+10 shows the example above as 02:17 PM. If parsing fails,
        // "--" is returned.
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm aa");
        String output = "--";
        try {
            output = outputFormat.format(df.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    public static String formatDateString(String dateString) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(tz);

        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        // An empty string is returned when the input is not in yyyy-MM-dd form.
        String output = "";

        try {
            output = outputFormat.format(df.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return output;
    }

    public static String getDaysFDateNToday(String dateTime) {
        String outputString = " ";

        // "2019-07-31T14:17:57+10:00"
        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        df.setTimeZone(tz);

        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");

        try {
            Date date = df.parse(dateTime);
            Date todayDate = new Date();
            Calendar calendarDate = Calendar.getInstance();
            Calendar calendarToday = Calendar.getInstance();
            calendarDate.setTime(date);
            // Zeroing both calendars to local midnight makes the subtraction count calendar days
            // rather than elapsed 24-hour spans.
            calendarDate.set(Calendar.HOUR_OF_DAY, 0);
            calendarDate.set(Calendar.MINUTE, 0);
            calendarDate.set(Calendar.SECOND, 0);
            calendarDate.set(Calendar.MILLISECOND, 0);
            calendarToday.setTime(todayDate);
            calendarToday.set(Calendar.HOUR_OF_DAY, 0);
            calendarToday.set(Calendar.MINUTE, 0);
            calendarToday.set(Calendar.SECOND, 0);
            calendarToday.set(Calendar.MILLISECOND, 0);

            // For example, a timestamp on 29 July viewed on 31 July gives 2, producing "2 days
            // ago". A difference of 7 or more falls through to a dd/MM/yyyy date.
            int diffInDays = (int) Math.round((calendarToday.getTime().getTime() - calendarDate.getTime().getTime()) / (1000.0 * 60 * 60 * 24));

            if (diffInDays == 0) {
                outputString = "Today - " + getTimeFDateTimeAddedNoti(dateTime);
            } else if (diffInDays == 1) {
                outputString = "Yesterday - " + getTimeFDateTimeAddedNoti(dateTime);
            } else if (diffInDays < 7) {
                outputString = diffInDays + " days ago";
            } else {
                outputString = outputFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outputString;
    }

}
