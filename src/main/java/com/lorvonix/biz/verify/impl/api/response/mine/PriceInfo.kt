/*
 * Keeps price as a nullable Double, while its description and benchmark price are nullable
 * strings.
 */
package com.lorvonix.biz.verify.impl.api.response.mine

data class PriceInfo(
    var price: Double? = null,
    var priceDesc: String? = null,
    var retailBenchmarkingPrice: String? = null
)
