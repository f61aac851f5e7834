/*
 * Carries one nullable text value, used as the road info label inside GsLabel.
 */
package com.lorvonix.biz.verify.impl.api.response.mine

data class RoadInfoLabel(
    var text: String? = null
)
