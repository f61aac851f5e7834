/*
 * Groups address, name, jump link, label, location and price fields; each is nullable and defaults
 * to null.
 */
package com.lorvonix.biz.verify.impl.api.response.mine

data class BizData(
    var address: String? = null,
    var gasStationName: String? = null,
    var gsLabel: GsLabel? = null,
    var jumpUrl: String? = null,
    var locationInfo: LocationInfo? = null,
    var priceInfo: PriceInfo? = null
)
