package com.lorvonix.biz.verify.impl.picker;

/**
 * What a page asks of the driver-licence picker: the same as of the vehicle-licence one.
 */
public class PickDriverLicenseParam extends PickVehicleLicenseParam {
}
