package com.lorvonix.biz.verify.impl.common.ui.mine.utils;

import android.content.Context;

import com.lorvonix.biz.verify.impl.api.response.mine.ServiceHintInfo;
import com.lorvonix.biz.verify.impl.common.dialog.ServiceHintDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.List;

/**
 * The user centre's guide: each time the tab shows, the first guide pop-up the server still has for
 * the user; once shown it is reported and the server leaves it out, so the next one comes next time.
 */
public class MineGuideHelper {

    public void show(Context context, List<ServiceHintInfo> popups) {
        if (CollectionUtil.isEmpty(popups)) {
            return;
        }
        new ServiceHintDialog(context, "user_center").showWithData(popups.get(0));
    }
}
