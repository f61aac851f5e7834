package com.lorvonix.lib.account;

import android.content.Context;

import com.lorvonix.lib.account.data.UserProfile;

/**
 * Stand-in for the host's account service: the signed-in account. The host's sign-in is not
 * rebuilt; an account is signed in by setting it (setAccount) and signed out by setting null.
 */
public interface AccountService {

    boolean isLogin(Context context);

    UserProfile getAccount();

    void setAccount(UserProfile account);

    /** The signed-in user's id as text, "" when no one is signed in. */
    String getUserId();

    long getUserIdAsLong();
}
