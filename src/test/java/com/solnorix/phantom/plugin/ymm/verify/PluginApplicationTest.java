/*
 * Checks what the plug-in's application, created by Robolectric from the manifest, makes available
 * to the host. It covers the remote tab services, the API implementations, one router link and two
 * bridge methods, then the font-scale report and the Flutter title view. Bridge replies and
 * dialogs arrive asynchronously, so the tests hold replies in AtomicReference callbacks and wait
 * on them with await. The font-scale test is driven through the process-wide system property
 * verify.fitScale, which tearDown clears after every test.
 */
package com.solnorix.phantom.plugin.ymm.verify;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.IRecommendAttentionService;
import com.lorvonix.biz.verify.IUserProfileService;
import com.lorvonix.biz.verify.IVerifyActionService;
import com.lorvonix.biz.verify.MineNotificationService;
import com.lorvonix.biz.verify.VerifyUserInfoService;
import com.lorvonix.biz.verify.impl.user.about.AboutUsActivity;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.bridge_core.BridgeData;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.flutter.service.FlutterContainer;
import com.lorvonix.lib.flutter.service.FlutterContainerService;
import com.lorvonix.lib.xavier.XRouter;
import com.mb.framework.MBModule;
import com.mb.lib.bridge.service.RegisterBridgeCoreBiz;
import com.solnorix.phantom.communication.CommunicationServiceManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/** What PluginApplication, created by Robolectric from the manifest, gives the host. */
@RunWith(RobolectricTestRunner.class)
public class PluginApplicationTest {

    /**
     * The backend server the plug-in talks to while each test runs; the bridge calls below get
     * their answers through it.
     */
    @Rule
    public final BackendServerRule server = new BackendServerRule();

    @After
    public void tearDown() {
        // System properties live for the whole JVM, so a fit scale set by one test would otherwise
        // reach later tests run in the same process.
        System.clearProperty("verify.fitScale");
    }

    /** The pop-ups and the local broadcast receiver it registers: DialogRegistrarTest, VerifyUpdateReceiverTest. */
    @Test
    public void startRegistersTheServicesRouterAndBridges() {
        Application app = RuntimeEnvironment.getApplication();
        // Each pair is a remote service name under the plug-in's package and the method called on
        // it; a null result means that tab was not registered.
        for (String[] tab : new String[][]{{"MineService", "mineFragment"}, {"Service", "serviceFragment"},
                {"MsgCenterService", "MsgCenterFragment"}, {"ServiceShipperService", "serviceShipperFragment"},
                {"ServiceDriver", "servicesFragment"}}) {
            assertNotNull(tab[0], CommunicationServiceManager.call("com.solnorix.phantom.plugin.ymm.verify/" + tab[0], tab[1], app));
        }
        // Each API interface needs an implementation in ApiManager once the application has
        // started.
        for (Class<?> service : new Class<?>[]{IVerifyActionService.class, MineNotificationService.class,
                IRecommendAttentionService.class, IUserProfileService.class, VerifyUserInfoService.class, AuthVerifyService.class}) {
            assertNotNull(service.getName(), ApiManager.getImpl(service));
        }
        // The verify about link must resolve to the about page's activity class.
        assertEquals(AboutUsActivity.class.getName(),
                XRouter.resolve(app, "ymm://verify/about").route().getComponent().getClassName());
        // Bridge calls are made from a page, so a bare AppCompatActivity is first brought through
        // create, start and resume.
        Activity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicReference<BridgeData<?>> truck = new AtomicReference<>();
        AtomicReference<BridgeData<?>> base = new AtomicReference<>();
        // Both bridges are reached through the core-biz of the "user" module, and each reply lands
        // in its AtomicReference through the callback.
        RegisterBridgeCoreBiz bridges = MBModule.of("user").getCoreBiz(RegisterBridgeCoreBiz.class);
        bridges.call(page, "truck.getPicureWebUrl", "{}", truck::set);
        // pickIdCard opens a chooser dialog and answers only after a choice in it, so its reply is
        // awaited further down.
        bridges.call(page, "base.pickIdCard", "{}", base::set);
        // Waits for the truck reply and for the chooser of pickIdCard before clicking in it.
        await(() -> truck.get() != null && ShadowDialog.getLatestDialog() != null);
        assertNotNull(truck.get().getData());
        // Cancelling in the chooser is what makes pickIdCard answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        await(() -> base.get() != null);
        // The reply carries the reason string that the picker gives for a cancel.
        assertEquals("取消", base.get().getReason());
    }

    @Test
    public void fontScaleIsReportedOnTheFirstActivityStartOfADayOverAFitScaleOfOne() {
        // With no fit scale set, a full start and stop reports nothing.
        start().stop();
        assertEquals(0, reports().size());
        // A scale of 1.25 is above one, so the next first start logs one tracker event for it.
        System.setProperty("verify.fitScale", "1.25");
        start().stop();
        assertEquals(1, reports().size());
        String report = reports().get(0);
        assertTrue(report, report.contains("fitScale=1.25") && report.contains("Counter app_fit_scale"));
        // This start comes on the same day as the report, so the count stays at one.
        start();
        assertEquals("once a day", 1, reports().size());
        // With fitScalTime set to a different day value the day check no longer blocks a report.
        // The count still staying at one shows that the report also needs a first start, and the
        // activity started above was never stopped.
        UcModuleHelper.getStorage().put("fitScalTime", "19700101");
        start();
        assertEquals("on a first start only", 1, reports().size());
    }

    @Test
    public void titleViewIsRegisteredOnceTheFlutterPluginHasLoadedAndShowsItsParams() throws Exception {
        // The service is cast to its implementation so that createPlatformView can be called
        // directly.
        FlutterContainer flutter = (FlutterContainer) ApiManager.getImpl(FlutterContainerService.class);
        Map<String, Object> params = new HashMap<>();
        params.put("title", "实名认证");
        params.put("isBold", true);
        params.put("textSize", 18);
        // Before the main looper has run, the title view type is not yet registered, so the
        // container returns null.
        assertNull(flutter.createPlatformView(RuntimeEnvironment.getApplication(), "verify_fta_component/title_view", 1, params));
        // Running the queued main-looper tasks lets the Flutter plug-in finish loading and
        // register the view type.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = (TextView) flutter.createPlatformView(RuntimeEnvironment.getApplication(), "verify_fta_component/title_view", 1, params);
        assertEquals("实名认证", title.getText().toString());
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
        // textSize is taken in sp, so the pixel size is 18 times scaledDensity. For example, a
        // scaledDensity of 3 gives 54 px, with a tolerance of 0.01.
        assertEquals(18f * title.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01f);
    }

    /**
     * Runs create, start and resume, and returns the controller so a test can stop the activity
     * later.
     */
    private static ActivityController<Activity> start() {
        return Robolectric.buildActivity(Activity.class).setup();
    }

    /**
     * The MBTracker log messages for the scale event, recognised by user/scale, in log order.
     */
    private static List<String> reports() {
        return ShadowLog.getLogsForTag("MBTracker").stream()
                .map(log -> log.msg).filter(msg -> msg.contains("user/scale")).collect(Collectors.toList());
    }
}
