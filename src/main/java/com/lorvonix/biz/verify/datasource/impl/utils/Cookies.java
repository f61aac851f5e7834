/*
 * Turns the last successful location fix into a numeric city code by matching its province, city
 * and district names through PlaceManager, with 0 meaning that no code could be found.
 */
package com.lorvonix.biz.verify.datasource.impl.utils;

import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.place.PlaceManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.location.service.LocationInfo;
import com.lorvonix.lib.location.service.LocationService;

public class Cookies {

    public static int getLastCityId() {
        LocationService locationService = ApiManager.getImpl(LocationService.class);
        LocationInfo location = locationService.getLastSuccessLocation(ContextUtil.get());
        if (location != null) {
            try {
                Place cityPlace = PlaceManager.getInstance(ContextUtil.get())
                        .getCityByString(location.getProvince(), location.getCity(), location.getDistrict());
                if (cityPlace != null && cityPlace.isValid()) {
                    return cityPlace.getCode();
                }
            } catch (Exception e) {
                // ignore
            }
        }
        // Reached when there is no stored fix, no matching place, an invalid place, or the lookup
        // threw, so callers must treat 0 as unknown.
        return 0;
    }
}
