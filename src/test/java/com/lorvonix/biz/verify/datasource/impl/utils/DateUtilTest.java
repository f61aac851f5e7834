package com.lorvonix.biz.verify.datasource.impl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class DateUtilTest {

    @Test
    public void timesNightIsTheComingMidnight() {
        long before = System.currentTimeMillis();
        long night = DateUtil.getTimesNight();

        assertTrue(night > before);
        assertTrue(night - before <= TimeUnit.DAYS.toMillis(1));
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(night);
        assertEquals(0, midnight.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, midnight.get(Calendar.MINUTE));
        assertEquals(0, midnight.get(Calendar.SECOND));
        assertEquals(0, midnight.get(Calendar.MILLISECOND));
    }
}
