/*
 * Shows an empty placeholder tab. newInstance creates the fragment and stores the outer context,
 * and onCreateView inflates the empty layout through the outer inflater and enqueues a monitor log
 * for the show.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.PluginTabFragment;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;

public class EmptyMineFragment extends PluginTabFragment {
    public static EmptyMineFragment newInstance(Context context) {
        EmptyMineFragment emptyFragment = new EmptyMineFragment();
        emptyFragment.setOutterContext(context);
        return emptyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = getOutterInflater().inflate(R.layout.verify_mine_empty_fragment, container, false);
        // Logged on every view creation, so recreating the view logs the show again.
        YmmLogger.monitorLog()
                .model("emptyfragment")
                .scenario("show")
                .enqueue();
        return root;
    }
}
