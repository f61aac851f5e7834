package com.solnorix.phantom.plugin.ymm.verify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lorvonix.biz.backend.BackendServer;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.impl.common.ui.mine.MineTabTest;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.account.data.UserProfile;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.xavier.XRouter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, as the host meets the plug-in: Robolectric creates PluginApplication from the manifest
 * (the plug-in registers everything itself, nothing is registered here), the host signs in the
 * account of its role (a driver, or a shipper in the shipper app: -Dverify.app=shipper) on the
 * server replacement, which runs with its data files from before the app starts, shows the tab of
 * -Dverify.tab ("service/remote method", the Mine tab by default) or opens the link of -Dverify.uri,
 * and writes the screen to target/start.png. README: "Start".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class StartExample {

    private static final boolean SHIPPER = "shipper".equals(System.getProperty("verify.app"));

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start().state().addProperty("role", SHIPPER ? "shipper" : "driver");
    }

    @AfterClass
    public static void stopServer() {
        BackendServer.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserProfile account = new UserProfile();
        account.setUserId(SHIPPER ? 20001 : 10001);
        account.setUserType(SHIPPER ? 2 : 1);
        ApiManager.getImpl(AccountService.class).setAccount(account);

        String uri = System.getProperty("verify.uri", "");
        Activity screen;
        if (uri.isEmpty()) {
            String[] tab = System.getProperty("verify.tab", "MineService/mineFragment").split("/");
            screen = MineTabTest.tab("com.solnorix.phantom.plugin.ymm.verify/" + tab[0], tab[1]).requireActivity();
        } else {
            XRouter.resolve(app, uri).start(app);
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent == null || intent.getComponent() == null) {
                throw new AssertionError(uri + " opens no page of the plug-in: " + intent);
            }
            @SuppressWarnings("unchecked")
            Class<Activity> page = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            screen = Robolectric.buildActivity(page, intent).setup().get();
        }
        BackendServerRule.awaitRequests();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BackendServerRule.awaitRequests();

        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The screen is in target/start.png");
    }
}
