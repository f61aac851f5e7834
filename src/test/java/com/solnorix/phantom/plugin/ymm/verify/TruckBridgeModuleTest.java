/*
 * Calls the truck bridge methods of the user module as a page would, through
 * RegisterBridgeCoreBiz, and checks the answers against the backend server's state. callAsync
 * starts a call whose callback stores the reply in an AtomicReference, and call waits until it is
 * set. Sharing tests follow the loading dialog through ShadowDialog and the Share log tag. The
 * contacts tests install PhoneBook as the provider of the contacts authority, so the plug-in reads
 * the rows the test adds. Tests edit the server's JSON state before a call to shape its answer.
 */
package com.solnorix.phantom.plugin.ymm.verify;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.fentadex.ymm.widget.loading.YmmLoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServer;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.lib.bridge_core.BridgeData;
import com.lorvonix.lib.network.core.ServiceManager;
import com.mb.framework.MBModule;
import com.mb.lib.bridge.service.RegisterBridgeCoreBiz;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/** The "truck" bridge methods, called as the host calls them from a page. */
@RunWith(RobolectricTestRunner.class)
public class TruckBridgeModuleTest {

    /**
     * The server the bridge methods call; its state is edited inside a test to change the answers.
     */
    @Rule
    public final BackendServerRule server = new BackendServerRule();

    /**
     * Robolectric's application, used to grant permissions for the contacts calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() {
        // A fresh resumed activity for each test, passed as the calling page of every bridge call.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void picureWebUrlIsTheFileServer() {
        // The data plus a slash must equal baseUrl(), so the answered URL lacks the trailing slash
        // that baseUrl() has.
        assertEquals(ServiceManager.baseUrl(), call("getPicureWebUrl", "{}").getData() + "/");
    }

    @Test
    public void filterTypesAndLengthsComeFromTheTruckConfigAfterAnyOption() {
        // The data is turned into a JSON tree so its arrays can be read whatever Java type the
        // bridge returns.
        JsonObject filters = new Gson().toJsonTree(call("getFilterTypeAndLength", "{}").getData()).getAsJsonObject();

        JsonArray types = filters.getAsJsonArray("typeArr");
        // Index 0 holds the leading option with value -1, ahead of the truck config's types; the
        // config supplies the other eight, with value 3 at index 3.
        assertEquals("{\"name\":\"不限\",\"value\":\"-1\"}", types.get(0).toString());
        assertEquals("{\"name\":\"厢式\",\"value\":\"3\"}", types.get(3).toString());
        assertEquals(9, types.size());
        JsonArray lengths = filters.getAsJsonArray("lengthArr");
        // Lengths likewise begin with the leading option, followed by the config's lengths in
        // their order; index 17 is the last one checked.
        assertEquals("[\"不限\",\"1.8米\",\"2.7米\",\"3.8米\",\"4.2米\",\"5米\"]", new Gson().toJson(lengths.asList().subList(0, 6)));
        assertEquals("17.5米", lengths.get(17).getAsString());
    }

    @Test
    public void shareWechatSharesTheChatPosterThenClosesTheLoading() {
        // Scene 0 shares the poster of channel "2" in the server's familiarShare object.
        assertSharesPoster(0, "2");
    }

    @Test
    public void otherScenesAskTheMomentsPosterAndWhenTheServerHasNoneTheLoadingStillCloses() {
        // Scene 1 uses channel "4" instead.
        assertSharesPoster(1, "4");

        // Keeps the first call's loading dialog so the second call's dialog can be told apart from
        // it.
        Dialog shown = ShadowDialog.getLatestDialog();
        // With no poster left for channel 4, the second call has nothing to share.
        server.state().getAsJsonObject("familiarShare").remove("4");
        callAsync("shareWechat", "{\"scene\":1}");
        assertLoadingClosed(shown);
        // There is still only one Share line, because the second call logged no share and only
        // closed its loading dialog.
        assertEquals(1, ShadowLog.getLogsForTag("Share").size());
    }

    @Test
    public void contactsOfVerifiedDriversComeGroupedByInitialAndSorted() {
        JsonArray drivers = server.state().getAsJsonArray("verifiedDrivers");
        // Three verified drivers on the server, whose numbers match three phone-book rows once
        // their formatting is dropped.
        drivers.add(new Gson().fromJson("{\"telephone\":13700001111,\"driverName\":\"魏师傅\"}", JsonObject.class));
        drivers.add(new Gson().fromJson("{\"telephone\":13600002222,\"driverName\":\"车队\"}", JsonObject.class));
        drivers.add(new Gson().fromJson("{\"telephone\":13500003333,\"driverName\":\"吴师傅\"}", JsonObject.class));
        // Without READ_CONTACTS the method answers isAuthorized false, as the next test shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Rows are added to a new provider and are returned in the order added.
        PhoneBook book = phoneBook();
        // The first two rows share a name and differ only in spaces, dashes and the +86 prefix.
        // The reply lists that name once, and a name starting with a digit goes under #.
        book.add("王五", "138 1111 2222");
        book.add("王五", "+86 138-1111-2222");
        book.add("魏八", "137-0000-1111");
        book.add("赵六", "+8613933334444");
        book.add("张三", "13855556666");
        book.add("8号车队", "13600002222");
        book.add("吴七", "13500003333");

        JsonObject reply = contacts();

        assertTrue(reply.get("isAuthorized").getAsBoolean());
        assertEquals("{#=[8号车队], W=[王五, 魏八, 吴七], Z=[赵六]}", names(reply.getAsJsonObject("contacts")).toString());
        JsonObject wang = reply.getAsJsonObject("contacts").getAsJsonArray("W").get(0).getAsJsonObject();
        // The number comes back as a long with its formatting stripped. For example, "+86
        // 138-1111-2222" becomes 13811112222.
        assertEquals(13811112222L, wang.get("telephone").getAsLong());
        assertEquals("王五", wang.get("driverName").getAsString());
    }

    @Test
    public void deniedPermissionOrAnEmptyPhoneBookAnswersNoContactsAndNoServerAnError() {
        // No permission has been granted yet, so the reply is unauthorized with an empty contacts
        // object.
        JsonObject denied = contacts();
        assertFalse(denied.get("isAuthorized").getAsBoolean());
        assertEquals(0, denied.getAsJsonObject("contacts").size());

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // An authorized read of a provider with no rows still gives no contacts.
        phoneBook();
        JsonObject empty = contacts();
        assertTrue(empty.get("isAuthorized").getAsBoolean());
        assertEquals(0, empty.getAsJsonObject("contacts").size());

        // With a contact to look up but the server stopped, the bridge answers code 4 rather than
        // data.
        phoneBook().add("王五", "13811112222");
        BackendServer.stop();
        assertEquals(4, call("authorizeAndGetFilterContacts", "{}").getCode());
    }

    /** The scene's call shares the server's poster of the channel (the share stand-in logs it), the loading closed after. */
    private void assertSharesPoster(int scene, String channel) {
        // The poster URL the server holds for the channel, which the Share log line must name.
        String poster = server.state().getAsJsonObject("familiarShare").getAsJsonObject(channel).get("posterUrl").getAsString();
        callAsync("shareWechat", "{\"scene\":" + scene + "}");
        // The reply of shareWechat is not waited on; the wait is for the single Share log line
        // instead.
        await(() -> ShadowLog.getLogsForTag("Share").size() == 1);
        assertEquals("channel " + channel + ": " + poster, ShadowLog.getLogsForTag("Share").get(0).msg);
        // Passing null means any loading dialog that was shown and is closed again satisfies the
        // check.
        assertLoadingClosed(null);
    }

    /** A loading dialog other than the one before was shown and is closed again. */
    private static void assertLoadingClosed(Dialog before) {
        // All three must hold at once: the latest dialog is a YmmLoadingDialog, it differs from
        // the one passed in, and it is no longer showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof YmmLoadingDialog && ShadowDialog.getLatestDialog() != before
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    private PhoneBook phoneBook() {
        // Robolectric creates a new PhoneBook under ContactsContract.AUTHORITY on each call, with
        // no rows. This is why the denied test calls it again before adding a row.
        return Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    private JsonObject contacts() {
        // Turns the reply data into a JSON tree whatever its Java type.
        return new Gson().toJsonTree(call("authorizeAndGetFilterContacts", "{}").getData()).getAsJsonObject();
    }

    private static Map<String, List<String>> names(JsonObject groups) {
        // A TreeMap orders the groups by key, so toString is stable, for example # before W before
        // Z. Each list keeps the reply's order of drivers.
        Map<String, List<String>> names = new TreeMap<>();
        for (Map.Entry<String, JsonElement> group : groups.entrySet()) {
            List<String> list = new ArrayList<>();
            for (JsonElement driver : group.getValue().getAsJsonArray()) {
                // The group lists are compared by the name field of each entry, not by driverName.
                list.add(driver.getAsJsonObject().get("name").getAsString());
            }
            names.put(group.getKey(), list);
        }
        return names;
    }

    private BridgeData<?> call(String method, String params) {
        // Starts the call, then blocks in await until the callback has stored a reply.
        AtomicReference<BridgeData<?>> reply = callAsync(method, params);
        await(() -> reply.get() != null);
        return reply.get();
    }

    private AtomicReference<BridgeData<?>> callAsync(String method, String params) {
        AtomicReference<BridgeData<?>> reply = new AtomicReference<>();
        // The method name gets the "truck." prefix. The callback may run later, so the returned
        // reference can still be null.
        MBModule.of("user").getCoreBiz(RegisterBridgeCoreBiz.class).call(activity, "truck." + method, params, reply::set);
        return reply;
    }

    /** The phone book: the contacts provider's phone rows, the sort key the name as outside a Chinese locale. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Each row holds the name twice, as display name and as sort key, followed by the number.
         */
        private final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        void add(String name, String number) {
            rows.add(new Object[]{name, name, number});
        }

        /** The rows in the order added, under the columns asked (name, sort key, number). */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns are those of the projection and each row is added as it stands, so the
            // projection must name exactly three columns in the order name, sort key, number.
            // Selection and sortOrder are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing: insert answers null, and delete and update answer zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
