package com.lorvonix.lib.account;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the host's account pages. The host's login screen can't be had: its intent is a
 * plain VIEW intent carrying the host's login URI, as the scheme router gives for routes of other
 * modules.
 */
public interface AccountPageService {

    Intent loginIntent(Context context);
}
