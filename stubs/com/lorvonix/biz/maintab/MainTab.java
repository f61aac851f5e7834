package com.lorvonix.biz.maintab;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.solnorix.phantom.communication.CommunicationServiceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host's main tab bar: the host builds each tab from the fragment that a phantom
 * service's remote method hands out, looked up by the service's and the method's names. No tab is
 * there at first; the tab added last is the one showing.
 */
public final class MainTab implements MaintabService {

    private final List<String> tabs = new CopyOnWriteArrayList<>();

    /** The tab's fragment, or null when no registered service hands one out under these names. */
    public Fragment addTab(Context context, String serviceName, String methodName) {
        Fragment fragment = (Fragment) CommunicationServiceManager.call(serviceName, methodName, context);
        if (fragment != null) {
            tabs.add(serviceName + "#" + methodName);
        }
        return fragment;
    }

    @Override
    public boolean isShowInMainTab(String serviceName, String methodName) {
        return tabs.contains(serviceName + "#" + methodName);
    }

    @Override
    public int getMainTabPos(String serviceName, String methodName) {
        return tabs.indexOf(serviceName + "#" + methodName);
    }

    @Override
    public int getMainTabCurrentPos() {
        return Math.max(0, tabs.size() - 1);
    }

    /** True once a tab of the host's order service ("order") was added. */
    @Override
    public boolean willShowOrderInMainTab() {
        for (String tab : tabs) {
            if (tab.startsWith("order#")) {
                return true;
            }
        }
        return false;
    }
}
