package com.dradelio.hjrider.untils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeUtilsTest {
    @Test
    public void orderTimesShowAsTheListsPrintThem() {
        // The order lists print the server's yyyyMMddHHmmss times as "MM月dd日 HH:mm" and "yyyy-MM-dd HH:mm".
        assertEquals("08月12日 09:05", TimeUtils.getStringTime4("20190812090507"));
        assertEquals("2019-08-12 09:05", TimeUtils.getStringTime("20190812090507"));
    }
}
