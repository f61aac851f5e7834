/*
 * Holds an optional, mutable list of AppConfigurationItem entries, defaulting to null.
 */
package com.lorvonix.biz.verify.impl.api.response.mine

data class AppConfigurationItemList(
    var appConfigurationItemList: MutableList<AppConfigurationItem>? = null
)
