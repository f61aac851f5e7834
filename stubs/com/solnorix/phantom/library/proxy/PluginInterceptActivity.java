package com.solnorix.phantom.library.proxy;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the plug-in framework's activity base. The framework's version routes resources
 * and class loading to the plug-in; loaded as one app there is nothing to route, so it is a plain
 * AppCompatActivity, whose fragment manager hosts the plug-in's androidx fragments.
 */
public class PluginInterceptActivity extends AppCompatActivity {
}
