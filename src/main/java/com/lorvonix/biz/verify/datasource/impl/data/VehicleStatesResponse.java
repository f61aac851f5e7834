package com.lorvonix.biz.verify.datasource.impl.data;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/** The driver's vehicle-licence states that the checks read from the cache (getVehicleStatus). */
public class VehicleStatesResponse extends BaseResponse implements IGsonBean {

    public VehicleStatusRespon vehicleStatus;
    public VehicleLicenseBlockResponse.VehicleLicenseBlock vehicleLicenseBlock;
}
