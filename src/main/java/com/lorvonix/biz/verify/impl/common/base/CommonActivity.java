package com.lorvonix.biz.verify.impl.common.base;

import com.lorvonix.lib.commonbusiness.ymmbase.YmmCompatActivity;

/**
 * The base of the plug-in's own pages.
 */
public class CommonActivity extends YmmCompatActivity {
}
