package com.lorvonix.biz.verify.datasource.impl.service;

import com.lorvonix.biz.verify.datasource.impl.AuthenticateManager;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;

/**
 * At start-up, makes sure the signed-in user's verification state of each checked scene is in the
 * local cache: the scenes missing there are fetched.
 */
public final class GetLocalAuthStates {

    private static final int[] SCENES = {1, 2};

    private GetLocalAuthStates() {
    }

    public static void getAuthState4Splash() {
        if (!ApiManager.getImpl(AccountService.class).isLogin(ContextUtil.get())) {
            return;
        }
        MBSchedulers.network().schedule(() -> {
            for (int sceneId : SCENES) {
                if (AuthenticateManager.get().getAllAuthStatus(sceneId) == null) {
                    GetAuthStatesHelper.queryAllStatus(sceneId, true);
                }
            }
        });
    }
}
