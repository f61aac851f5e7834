package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

import android.content.Intent;

/**
 * An activity that starts other activities for an ActivityInvoke and hands their result back to
 * it.
 */
public interface ActivityInvoker {

    int createRequestCode();

    void addActivityInvoke(int requestCode, ActivityInvoke invoke);

    void startActivity(ActivityInvoke invoke, Intent intent, int requestCode);
}
