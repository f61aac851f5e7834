package com.lorvonix.biz.maintab;

/**
 * Stand-in for the host's main tab service: whether the host's tab bar shows the fragment that a
 * phantom service's remote method hands out, at which position, and the position showing (see
 * MainTab).
 */
public interface MaintabService {

    boolean isShowInMainTab(String serviceName, String methodName);

    /** -1 when the bar has no such tab. */
    int getMainTabPos(String serviceName, String methodName);

    int getMainTabCurrentPos();

    /** Whether the bar shows the order tab. */
    boolean willShowOrderInMainTab();
}
