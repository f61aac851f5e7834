/*
 * Opens the about page against a backend that reports a newest app version, with the installed
 * version set to 8.10.0. A newer version on the server makes the update check download the package
 * into the app's files and offer a restart. An equal version, a failing server and a missing
 * network each give their own message instead. setUp fixes the installed version, open() builds
 * the page through its own intent builder, and tearDown ends the lifecycle of the page open()
 * stored, so each test must call open().
 */
package com.lorvonix.biz.verify.impl.user.about;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import com.lorvonix.biz.backend.BackendServer;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.impl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The about page: its version, the update check against the server's newest version, its links. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AboutUsActivity> page;

    @Before
    public void setUp() {
        // Every version label and comparison below starts from this installed version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "8.10.0";
    }

    @After
    public void tearDown() {
        // Ends the page's lifecycle so pending work does not reach the next test.
        page.pause().stop().destroy();
    }

    private AboutUsActivity open(String uri) {
        page = Robolectric.buildActivity(AboutUsActivity.class, AboutUsActivity.buildIntent(app, Uri.parse(uri))).setup();
        return page.get();
    }

    @Test
    public void checkDownloadsTheNewerPackageAndOffersRestartAndEntriesOpenTheirLinks() {
        AboutUsActivity activity = open("ymm://verify/about");
        // The label shows the installed version with a "v" in front of it.
        assertEquals("当前版本v8.10.0", ((TextView) activity.findViewById(R.id.current_ver_tv)).getText().toString());

        activity.findViewById(R.id.ll_new_check_version).performClick();
        // The check is asynchronous; the dialog appears only after the download has finished.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("已为您下载好最新资源包，是否立即重启生效?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // 307200 bytes is 0.29 MB (307200 / 1048576), shown to one decimal as 0.3M for both the
        // total and the downloaded size.
        assertEquals("共计0.3M,已下载0.3M", ((TextView) activity.findViewById(R.id.tv_download_size)).getText().toString());
        // The package is stored under files/update, in a file named after the server's newer
        // version.
        assertEquals(307200, new File(app.getFilesDir(), "update/8.12.0").length());

        // Both entries open the help page, each with its own question id.
        for (int id : new int[]{R.id.ll_introduction, R.id.ll_copyright}) {
            activity.findViewById(id).performClick();
            assertTrue(shadowOf(app).getNextStartedActivity().getDataString()
                    .startsWith("https://static.vendor.example/customer-service-mobile/service-home/#/service-home/question-detail?id="));
        }
        activity.findViewById(R.id.tv_ipc_number).performClick();
        assertEquals("https://beian.miit.gov.cn/", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void checkTellsTheNewestVersionABusyNetworkOrNoNetwork() {
        // With the server's version equal to the installed one, the check reports that the app is
        // already up to date.
        server.state().getAsJsonObject("appUpdate").addProperty("version", "8.10.0");
        AboutUsActivity activity = open("ymm://verify/about");
        activity.findViewById(R.id.ll_new_check_version).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("当前已是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // With the backend stopped the request fails, and the page answers with the busy-network
        // toast.
        BackendServer.stop();
        activity.findViewById(R.id.ll_new_check_version).performClick();
        await(() -> "当前网络繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前网络繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the page answers at once, without a request, so this toast needs
        // no wait.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.ll_new_check_version).performClick();
        assertEquals("您似乎断网了，请检查网络配置", ShadowToast.getTextOfLatestToast());
        // None of the three checks started another activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
