package com.lorvonix.lib.commonbusiness.ymmbase;

/**
 * Intent extras shared by the plug-in's activities.
 */
public interface YmmIntentConst {

    /**
     * Name of the page that started an activity.
     */
    String EXTRA_REFER = "extra_refer";
}
