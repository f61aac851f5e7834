package com.lorvonix.biz.verify.datasource.impl.ucconfig;

import com.lorvonix.biz.verify.data.CapacityData;
import com.lorvonix.biz.verify.datasource.impl.data.ConfirmTruckInfoRespon;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The user-centre configuration as last requested: the capacity pop-up, the pending truck-info
 * update and the named option values. Each part is null until the configuration holds it.
 */
public class UcConfigDataUtil {

    private static final UcConfigDataUtil INSTANCE = new UcConfigDataUtil();

    private CapacityData capacityData;
    private ConfirmTruckInfoRespon guideTruckData;
    private Map<String, String> options = Collections.emptyMap();

    public static UcConfigDataUtil getInstance() {
        return INSTANCE;
    }

    public CapacityData getCapacityData() {
        return capacityData;
    }

    public void setCapacityData(CapacityData capacityData) {
        this.capacityData = capacityData;
    }

    public ConfirmTruckInfoRespon getGuideTruckData() {
        return guideTruckData;
    }

    public void setGuideTruckData(ConfirmTruckInfoRespon guideTruckData) {
        this.guideTruckData = guideTruckData;
    }

    public String getOptionValueByKey(String key) {
        return options.get(key);
    }

    public void setOptions(Map<String, String> options) {
        this.options = options == null ? Collections.<String, String>emptyMap() : new HashMap<>(options);
    }
}
