package com.jalratra.beautifulcarwash.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and number formatting helpers. A "day" is 1 for today, 2 for tomorrow and 3 for the day
 * after tomorrow, as in the time dialog.
 */
public class MUtils {

    /**
     * 日期转成 yyyy-MM-dd
     */
    public static String getTime(Date date) {
        // A new formatter is made on each call, because SimpleDateFormat instances must not be
        // shared across threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(date);
    }

    /**
     * Label of a day button in the time dialog, e.g. "今天 05-20".
     */
    public static String getTime(int day) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.CHINA);
        // day 2 gives "明天 " followed by tomorrow's "MM-dd".
        return getShowTime(day) + format.format(getDay(day).getTime());
    }

    /**
     * The date of the day, "yyyy-MM-dd".
     */
    public static String getCurrentTime(int day) {
        return getTime(getDay(day).getTime());
    }

    /**
     * The date of the day followed by a space, ready for the "HH:mm:ss" part.
     */
    public static String getSubmitTime(int day) {
        // The result is "yyyy-MM-dd " with a trailing space.
        return getCurrentTime(day) + " ";
    }

    /**
     * "今天 ", "明天 " or "后天 ".
     */
    public static String getShowTime(int day) {
        // Any day other than 2 or 3, including 0 or 4, is labelled "今天 ".
        switch (day) {
            case 2:
                return "明天 ";
            case 3:
                return "后天 ";
            default:
                return "今天 ";
        }
    }

    private static Calendar getDay(int day) {
        Calendar calendar = Calendar.getInstance();
        // day 1 adds 0 days. Calendar rolls months and years over, so the last day of a month plus
        // one is the 1st of the next.
        calendar.add(Calendar.DAY_OF_MONTH, day - 1);
        return calendar;
    }

    /**
     * 去掉多余的0和小数点，如 "100.0" -> "100"，"1.50" -> "1.5"
     */
    public static String subZeroAndDot(String s) {
        // Only strings with a dot after the first character are touched, so "100" keeps its zeros,
        // and null or ".5" come back unchanged. "2.000" becomes "2." and then "2".
        if (s != null && s.indexOf(".") > 0) {
            s = s.replaceAll("0+$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /**
     * 保留两位小数
     */
    public static String doubleZero(double d) {
        // String.valueOf avoids the double's binary expansion: 2.345 gives "2.35" and 1 gives
        // "1.00".
        return new BigDecimal(String.valueOf(d)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 获取本地版本名
     */
    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns "" when the package is not found.
            return "";
        }
    }
}
