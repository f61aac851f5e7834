package com.lorvonix.lib.flutter.service;

/**
 * Stand-in for the Flutter plug-in's container service, with the member the plug-in calls.
 */
public interface FlutterContainerService {

    /** A ThreshPlatformViewService class marked with its PlatformRegistrar name. */
    void registerPlatformView(Class<?> viewClass);
}
