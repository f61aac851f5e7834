package com.lorvonix.lib.commonbusiness.merge.ui.remoteui;

import com.lorvonix.lib.commonbusiness.merge.bean.data.ButtonData;

/**
 * Runs the page's own action for a clicked button of type 3.
 */
public interface ExeActionListener {

    void exeAction(ButtonData buttonData);
}
