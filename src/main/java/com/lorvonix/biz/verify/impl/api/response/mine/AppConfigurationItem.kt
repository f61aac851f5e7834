package com.lorvonix.biz.verify.impl.api.response.mine

/**
 * One entry of the oil tab's configuration list; bizData holds the gas station it shows.
 */
data class AppConfigurationItem(
    var bizData: BizData? = null
)
