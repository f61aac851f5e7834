package com.lorvonix.biz.verify.impl.api.response.mine

import com.mb.lib.network.response.IGsonBean
import com.lorvonix.lib.commonbusiness.network.BaseResponse

/**
 * Data is nullable, so callers must handle a response without an item list.
 */
data class ServiceOilTabResponse(
        // Own getter name keeps clear of the inherited data accessor
        @get:JvmName("getData_2")
        val data: AppConfigurationItemList?,
): BaseResponse(), IGsonBean
