/*
 * Fetches the message centre plug-in's fragments and popup by name through
 * CommunicationServiceManager.call, attaches each fragment to a plain FragmentActivity, and checks
 * what the user would see or be sent to. setUp seeds CargoChatService with two conversations and
 * tearDown empties the list, so every test starts from the same chats and none carry into other
 * classes. show commits the returned object as a Fragment and drains the main looper before its
 * view is read. The last test unregisters IPluginController and puts the saved one back in a
 * finally block, so a failed assertion still restores the registry.
 */
package com.lorvonix.biz.verify.impl.common.ui.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.ui.service.ServiceTabTest;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.plugin.ymm.im.CargoChatService;
import com.solnorix.phantom.plugin.ymm.im.CargoChatService.Conversation;
import com.solnorix.phantom.plugin.ymm.verify.MsgCenterService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The message centre, fetched as the host does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public class MsgCenterTest {
    /**
     * Service address given to every call, followed by the method name the plug-in dispatches on,
     * such as "MsgCenterFragment" or "showPopupView".
     */
    private static final String MSG = "com.solnorix.phantom.plugin.ymm.verify/MsgCenterService";

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built through setup() so the activity is resumed and commitNow can attach fragments; JUnit
     * makes a new test instance per method, so each test gets its own host.
     */
    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Before
    public void setUp() {
        CargoChatService.setConversations(Arrays.asList(new Conversation("张师傅", "明天装货", 2),
                new Conversation("李经理", "运费已付", 1)));
    }

    @After
    public void tearDown() {
        CargoChatService.setConversations(new ArrayList<>());
    }

    /**
     * The call result arrives as Object; a value that is not a Fragment fails here with
     * ClassCastException rather than later in an assertion.
     */
    private View show(Object fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) fragment).commitNow();
        // Runs what the fragment queued on the main looper while starting, so its content is in
        // place before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Fragment) fragment).getView();
    }

    @Test
    public void messageCentreShowsTheImConversations() {
        List<String> shown = ServiceTabTest.texts(show(CommunicationServiceManager.call(MSG, "MsgCenterFragment", host)));
        assertTrue(shown.containsAll(Arrays.asList("消息", "张师傅", "明天装货", "李经理", "运费已付")));
    }

    @Test
    public void hostedMessageFragmentHidesItsTitleAndItsMenuRoutesOnRequest() {
        View view = show(CommunicationServiceManager.call(MSG, "getMessageFragment", host));
        // Hosted inside another page, the title view exists but is not shown, while the
        // conversation list below it is still filled.
        assertFalse(view.findViewById(R.id.verify_msg_title).isShown());
        assertTrue(ServiceTabTest.texts(view).contains("运费已付"));

        // Called without a host argument; the menu it opens is found afterwards as the
        // application's latest PopupWindow.
        CommunicationServiceManager.call(MSG, "showPopupView");
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // Tapping the settings entry both dismisses the menu and starts an activity whose data is
        // the settings link.
        menu.getContentView().findViewById(R.id.verify_msg_menu_setting).performClick();
        assertFalse(menu.isShowing());
        assertEquals("ymm://im/setting", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutThePluginControllerNoFragment() {
        IPluginController controller = ApiManager.getImpl(IPluginController.class);
        // With no controller registered, the plug-in returns null instead of a fragment.
        ApiManager.registerImpl(IPluginController.class, null);
        try {
            assertNull(CommunicationServiceManager.call(MSG, "getMessageFragment", host));
        } finally {
            ApiManager.registerImpl(IPluginController.class, controller);
        }
    }
}
