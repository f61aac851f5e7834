package com.lorvonix.lib.commonbusiness.merge.ui.remoteui;

import com.lorvonix.lib.commonbusiness.merge.bean.data.ButtonData;

/**
 * Told of every button click of a remote dialog, before its action runs.
 */
public interface ExecuteCallback {

    void onExecute(ButtonData buttonData);
}
