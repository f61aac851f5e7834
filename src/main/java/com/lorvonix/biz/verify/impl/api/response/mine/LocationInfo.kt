/*
 * Stores distance as a nullable String rather than a number, defaulting to null.
 */
package com.lorvonix.biz.verify.impl.api.response.mine

data class LocationInfo(
    var distance: String? = null
)
