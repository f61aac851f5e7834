/*
 * Exposes the personal-center page as a remote method and chooses which fragment to build from the
 * current login state.
 */
package com.solnorix.phantom.plugin.ymm.verify;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;
import com.lorvonix.biz.verify.impl.common.ui.mine.EmptyMineFragment;
import com.lorvonix.biz.verify.impl.common.ui.mine.MineFragment;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.componentcore.ApiManager;

@PhantomService(name = "com.solnorix.phantom.plugin.ymm.verify/MineService", version = 1)
public class MineFragmentProvider {
    @RemoteMethod(name = "mineFragment")
    public Fragment getMineFragment(Context context) {
        // Login state is read on every call, so a fragment obtained while logged out stays the
        // empty variant until the caller asks again.
        if (ApiManager.getImpl(AccountService.class).isLogin(context)) {
            return MineFragment.newInstance(context);
        } else {
            return EmptyMineFragment.newInstance(context);
        }
    }
}
