package com.lorvonix.biz.verify.impl.picker

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean

/**
 * Asks to read the vehicle licence on an uploaded picture; from names the flow that took it.
 */
class DetectVehicleLicenseRequest(val from: Int, val picUrl: String?) : IGsonBean
