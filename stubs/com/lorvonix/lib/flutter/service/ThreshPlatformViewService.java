package com.lorvonix.lib.flutter.service;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Flutter container's native platform view: the container creates one with the
 * page's view id and creation params, and it is set up by init.
 */
public abstract class ThreshPlatformViewService {

    protected ThreshPlatformViewService(Context context, int id, Object params) {
        init(context, id, params);
    }

    protected void init(Context context, int id, Object params) {
    }

    public abstract View getView();
}
