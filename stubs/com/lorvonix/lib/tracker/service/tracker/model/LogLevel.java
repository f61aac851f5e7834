package com.lorvonix.lib.tracker.service.tracker.model;

/**
 * Stand-in for the host tracker's log levels.
 */
public enum LogLevel {
    ERROR
}
