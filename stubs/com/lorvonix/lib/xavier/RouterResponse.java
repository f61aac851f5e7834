package com.lorvonix.lib.xavier;

import android.content.Intent;

/**
 * Stand-in for the host router library's response: the intent a router found, null for none.
 */
public class RouterResponse {

    public Intent intent;
}
