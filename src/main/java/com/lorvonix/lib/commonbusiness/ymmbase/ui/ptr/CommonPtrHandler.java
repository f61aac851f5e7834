package com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Refresh handler of a CommonSwipeRefreshLayout: a pull starts only while the content is
 * scrolled to its top (PtrDefaultHandler's check); subclasses load in onRefreshBegin.
 */
public abstract class CommonPtrHandler extends PtrDefaultHandler {

    /**
     * @param frame the layout this handler serves; the default check needs nothing of it
     */
    public CommonPtrHandler(PtrFrameLayout frame) {
    }
}
