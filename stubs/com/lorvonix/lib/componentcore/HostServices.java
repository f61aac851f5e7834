package com.lorvonix.lib.componentcore;

import android.content.Context;

import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.account.data.UserProfile;
import com.lorvonix.lib.common_service.AppInfoService;

/**
 * Stand-in for the host app's own services, registered in ApiManager in this one place before any
 * lookup. The host is the driver app while a driver (or no one) is signed in, the shipper app while
 * a shipper is.
 */
final class HostServices {

    private static final int USER_TYPE_SHIPPER = 2;

    private HostServices() {
    }

    static void register() {
        final Account account = new Account();
        ApiManager.registerImpl(AccountService.class, account);
        ApiManager.registerImpl(AppInfoService.class, new AppInfoService() {
            @Override
            public int getAppClientType() {
                return getAppUserType() == USER_TYPE_SHIPPER ? 6 : 7;
            }

            @Override
            public int getAppUserType() {
                UserProfile profile = account.getAccount();
                return profile != null && profile.getUserType() == USER_TYPE_SHIPPER ? USER_TYPE_SHIPPER : 1;
            }
        });
    }

    private static final class Account implements AccountService {

        private volatile UserProfile account;

        @Override
        public boolean isLogin(Context context) {
            return account != null;
        }

        @Override
        public UserProfile getAccount() {
            return account;
        }

        @Override
        public void setAccount(UserProfile account) {
            this.account = account;
        }

        @Override
        public String getUserId() {
            UserProfile profile = account;
            return profile == null ? "" : String.valueOf(profile.getUserId());
        }

        @Override
        public long getUserIdAsLong() {
            UserProfile profile = account;
            return profile == null ? 0L : profile.getUserId();
        }
    }
}
