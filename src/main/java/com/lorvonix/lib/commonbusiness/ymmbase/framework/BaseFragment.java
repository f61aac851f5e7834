/*
 * Adds a liveness check to Fragment: active means added and not detached.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework;

import androidx.fragment.app.Fragment;

/**
 * 对 Fragment 进行封装，提供页面存活判断
 */

public class BaseFragment extends Fragment {

    /**
     * 页面是否存活
     */
    public boolean isActive() {
        return isAdded() && !isDetached();
    }

}
