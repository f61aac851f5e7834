/*
 * Pairs an AttributeLabel with a RoadInfoLabel; either may be null.
 */
package com.lorvonix.biz.verify.impl.api.response.mine

data class GsLabel(
    var attributeLabel: AttributeLabel? = null,
    var roadInfoLabel: RoadInfoLabel? = null
)
