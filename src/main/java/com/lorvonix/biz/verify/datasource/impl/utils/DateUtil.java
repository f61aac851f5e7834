package com.lorvonix.biz.verify.datasource.impl.utils;

import java.util.Calendar;

public class DateUtil {

    /** The coming midnight (the start of tomorrow, local time) in milliseconds. */
    public static long getTimesNight() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
