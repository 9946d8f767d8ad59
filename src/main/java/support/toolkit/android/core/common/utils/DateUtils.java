/*
 * Date helpers that use the Chinese locale: parsing and formatting by pattern, a 周X weekday label,
 * and a relative-time label for past moments.
 */
package support.toolkit.android.core.common.utils;

import java.text.*;
import java.util.*;

public class DateUtils {

    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_DISPLAY_DATE = "MM月dd日";

    public static Date parse(String text, String format) {
        try {
            // A new SimpleDateFormat is built on every call, so no formatter instance is shared
            // between calls.
            return new SimpleDateFormat(format, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            // Text that does not match the pattern gives null instead of an exception; callers
            // must check for it.
            return null;
        }
    }

    public static String format(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    public static String getWeekDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // string; Wednesday, 4, gives 周三.
        return "周" + "日一二三四五六".charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1);
    }

    public static String friendlyTime(Date date) {
        // Whole minutes since date, rounded toward zero. A future date gives a negative count and
        // so falls into 刚刚.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // For example, 150 minutes gives 2小时前. From a full day onward the date itself is shown
            // instead.
            return minutes / 60 + "小时前";
        }
        return format(date, "MM-dd HH:mm");
    }
}
