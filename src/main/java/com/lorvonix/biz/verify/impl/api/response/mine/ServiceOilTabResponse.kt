/*
 * Response type whose nullable data holds an AppConfigurationItemList; it extends BaseResponse and
 * implements IGsonBean.
 */
package com.lorvonix.biz.verify.impl.api.response.mine

import com.mb.lib.network.response.IGsonBean
import com.lorvonix.lib.commonbusiness.network.BaseResponse

data class ServiceOilTabResponse(
        val data: AppConfigurationItemList?,
): BaseResponse(), IGsonBean
