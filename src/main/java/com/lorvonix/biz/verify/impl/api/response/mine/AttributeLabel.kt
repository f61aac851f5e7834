/*
 * Carries one nullable text value, used as the attribute label inside GsLabel.
 */
package com.lorvonix.biz.verify.impl.api.response.mine

data class AttributeLabel(
    var text: String? = null
)
