package com.lorvonix.biz.maintab;

/**
 * Stand-in for the host's main tab service: whether the host's tab bar shows the fragment that a
 * phantom service's remote method hands out (see MainTab).
 */
public interface MaintabService {

    boolean isShowInMainTab(String serviceName, String methodName);
}
