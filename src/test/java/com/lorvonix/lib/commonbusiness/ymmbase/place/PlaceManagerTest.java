package com.lorvonix.lib.commonbusiness.ymmbase.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaceManagerTest {

    @Test
    public void locatedNamesFindTheirCityInThePlaceTable() {
        PlaceManager places = PlaceManager.getInstance(RuntimeEnvironment.getApplication());

        assertEquals(320100, places.getCityByString("江苏省", "南京市", "玄武区").getCode());
        // a county-level city under its province is located as a district with no city
        assertEquals(429004, places.getCityByString("湖北省", "", "仙桃市").getCode());
        // a city of another province doesn't match
        assertNull(places.getCityByString("浙江省", "南京市", "玄武区"));
    }
}
