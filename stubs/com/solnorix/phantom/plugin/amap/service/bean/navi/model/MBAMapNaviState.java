package com.solnorix.phantom.plugin.amap.service.bean.navi.model;

/**
 * Stand-in for the map plug-in's navigation state: whether a drive is being navigated and who
 * started it (0 the app itself).
 */
public class MBAMapNaviState {

    private boolean naviDriving;
    private int naviSourceType;

    public boolean isNaviDriving() {
        return naviDriving;
    }

    public int getNaviSourceType() {
        return naviSourceType;
    }
}
