package com.solnorix.phantom.plugin.amap.service.interfaces;

import com.solnorix.phantom.plugin.amap.service.bean.navi.model.MBAMapNaviState;

/**
 * Stand-in for the map plug-in's service (a navigation engine, not rebuilt): nothing registers it,
 * so the plug-in sees no navigation running.
 */
public interface IMapService {

    NaviDriveManager getNaviDriveManager();

    interface NaviDriveManager {
        MBAMapNaviState getNaviState();
    }
}
