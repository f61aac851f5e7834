package com.lorvonix.lib.account;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host's account-state receiver: a registered receiver is told when an account
 * signs in or out (role: the account's user type, 1 driver, 2 shipper). The host's account service
 * tells the registered receivers through dispatch.
 */
public class AccountStateReceiver {

    private static final List<AccountStateReceiver> RECEIVERS = new CopyOnWriteArrayList<>();

    public void register(Context context) {
        RECEIVERS.add(this);
    }

    public void onLogin(AccountService accountService, int role) {
    }

    public void onLogout(AccountService accountService, int role) {
    }

    /** Called by the host when it starts: no receiver of an earlier start is told any more. */
    public static void unregisterAll() {
        RECEIVERS.clear();
    }

    /** Called by the host's account service when the signed-in state changes. */
    public static void dispatch(AccountService accountService, boolean login, int role) {
        for (AccountStateReceiver receiver : RECEIVERS) {
            if (login) {
                receiver.onLogin(accountService, role);
            } else {
                receiver.onLogout(accountService, role);
            }
        }
    }
}
