package com.lorvonix.lib.tracker.service.pub;

/**
 * Stand-in for the tracker's monitor levels.
 */
public enum MonitorEvent {
    INFO
}
