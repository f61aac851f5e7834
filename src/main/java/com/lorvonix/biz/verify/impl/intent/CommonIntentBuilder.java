/*
 * Builds the Intents for the login, more-services folder, about-us and personal-privacy screens
 * through one shared instance. Login is handed to the AccountPageService implementation that
 * ApiManager looks up. The other three take the Intent from each activity's own buildIntent and
 * pass it through replacePackage. When PluginUtil reports plugin mode, replacePackage moves the
 * target component onto PluginUtil's package name. Each method opens and closes AppMethodBeat
 * trace calls in matching pairs on every return path.
 */
package com.lorvonix.biz.verify.impl.intent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.verify.impl.common.ui.mine.UserCenterMoreServiceActivity;
import com.lorvonix.biz.verify.impl.common.utils.PluginUtil;
import com.lorvonix.biz.verify.impl.user.about.AboutUsActivity;
import com.lorvonix.biz.verify.impl.user.privacy.PersonalPrivacyActivity;
import com.lorvonix.lib.account.AccountPageService;
import com.lorvonix.lib.componentcore.ApiManager;

public class CommonIntentBuilder {

    /**
     * Created on the first get() call and never cleared in this class, so later calls return the
     * same object.
     */
    private static CommonIntentBuilder sInstance;

    /**
     * Returns the shared instance, creating it only when none exists yet.
     */
    public static CommonIntentBuilder get() {
        AppMethodBeat.i(408078);
        AppMethodBeat.i(408840);
        if (sInstance == null) {
            sInstance = new CommonIntentBuilder();
        }
        CommonIntentBuilder commonIntentBuilder = sInstance;
        AppMethodBeat.o(408840);
        AppMethodBeat.o(408078);
        return commonIntentBuilder;
    }

    /**
     * Private, so the only way to get an instance is get().
     */
    private CommonIntentBuilder() {
    }

    /**
     * 登录页面
     */
    public Intent login(Context context) {
        AppMethodBeat.i(408079);
        AppMethodBeat.i(408841);
        // The whole Intent comes from the account library's service and is not passed through
        // replacePackage, so its component stays as that service set it.
        Intent loginInent = ((AccountPageService) ApiManager.getImpl(AccountPageService.class)).loginIntent(context);
        AppMethodBeat.o(408841);
        AppMethodBeat.o(408079);
        return loginInent;
    }

    /**
     * 我的文件夹
     */
    public Intent folderOrderNew(Context context, String groupId, String groupName) {
        AppMethodBeat.i(408080);
        AppMethodBeat.i(408842);
        // groupId and groupName are passed on unchanged; UserCenterFolderParser calls this only
        // with a non-empty groupId.
        Intent folderOrderNew = replacePackage(UserCenterMoreServiceActivity.buildIntent(context, groupId, groupName));
        AppMethodBeat.o(408842);
        AppMethodBeat.o(408080);
        return folderOrderNew;
    }

    /**
     * 关于我们
     */
    public Intent about(Context context, Uri target) {
        AppMethodBeat.i(408081);
        AppMethodBeat.i(408843);
        Intent aboutIntent = replacePackage(AboutUsActivity.buildIntent(context, target));
        AppMethodBeat.o(408843);
        AppMethodBeat.o(408081);
        return aboutIntent;
    }

    public Intent privacySetting(Context context, Uri target) {
        AppMethodBeat.i(408082);
        AppMethodBeat.i(408844);
        Intent privacyIntent = replacePackage(PersonalPrivacyActivity.buildIntent(context, target));
        AppMethodBeat.o(408844);
        AppMethodBeat.o(408082);
        return privacyIntent;
    }

    /**
     * Changes the given Intent in place and returns that same object. Outside plugin mode, or for
     * an Intent with no explicit component, it comes back untouched. In plugin mode, a component
     * of host package plus AboutUsActivity becomes PluginUtil's package plus the same
     * AboutUsActivity class name.
     */
    private static Intent replacePackage(Intent intent) {
        AppMethodBeat.i(408083);
        AppMethodBeat.i(408845);
        if (!PluginUtil.isPlugin()) {
            AppMethodBeat.o(408845);
            AppMethodBeat.o(408083);
            return intent;
        }

        ComponentName preComponent = intent.getComponent();
        if (preComponent == null) {
            AppMethodBeat.o(408845);
            AppMethodBeat.o(408083);
            return intent;
        }

        // Only the package part is swapped; the class name from the original component is kept as
        // it was.
        ComponentName nextComponent = new ComponentName(getPackageName(), preComponent.getClassName());
        intent.setComponent(nextComponent);
        AppMethodBeat.o(408845);
        AppMethodBeat.o(408083);
        return intent;
    }

    private static String getPackageName() {
        AppMethodBeat.i(408084);
        AppMethodBeat.i(408846);
        String packageName = PluginUtil.getPackageName();
        AppMethodBeat.o(408846);
        AppMethodBeat.o(408084);
        return packageName;
    }
}
