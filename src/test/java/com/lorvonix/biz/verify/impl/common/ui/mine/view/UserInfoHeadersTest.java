/*
 * Tests for the user-centre header views, built on their own in a bare activity rather than inside
 * the Mine tab. load() signs a user in and waits until UserProfileCache holds both the profile and
 * the verification state. The headers are then bound the way MineFragment binds them:
 * refreshUserInfo first, then onUserInfoChange. Some tests edit server.state() before load. Others
 * copy a profile through Gson, change fields and push it back in with onUserInfoChange to cover
 * further branches. signOut is public so MineTabTest can clear the same state after its tests.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.view;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static com.lorvonix.biz.verify.datasource.impl.UserProfileImplTest.signIn;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.IUserProfileService;
import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.data.DriverUserProfile;
import com.lorvonix.biz.verify.data.ShipperUserProfile;
import com.lorvonix.biz.verify.datasource.impl.AuthenticateManager;
import com.lorvonix.biz.verify.datasource.impl.checker.CheckersTest;
import com.lorvonix.biz.verify.datasource.impl.userprofile.UserProfileCache;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SharedPreferenceUtil;
import com.lorvonix.lib.componentcore.ApiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The user-centre headers, fed as MineFragment feeds them from the server replacement's profiles. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoHeadersTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private static final Gson GSON = new Gson();
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private IUserProfileService profiles;

    @Before
    public void setUp() {
        profiles = ApiManager.getImpl(IUserProfileService.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        signOut();
    }

    /** Signs out and drops what the plug-in kept of the user. */
    public static void signOut() {
        // The cache, the verification manager and the account are cleared together, so the next
        // load starts from nothing.
        UserProfileCache.getInstance().clear();
        AuthenticateManager.get().destroy();
        ApiManager.getImpl(AccountService.class).setAccount(null);
    }

    @Test
    public void driverHeaderShowsTheVerifiedDriverAndOpensTheProfile() {
        load(10001, 1);
        UserInfoHeader header = driverHeader(profiles.getDriverProfile());

        // texts() lists info_top's text views in layout order: the name, then the two tags.
        assertEquals("[张师傅, 实名认证, 个体司机]", texts(header.findViewById(R.id.info_top)).toString());
        assertEquals("个体司机", text(header, R.id.tv_info));
        assertEquals(1, ((ViewGroup) header.findViewById(R.id.tc_tag_container)).getChildCount());
        assertEquals("关注的货主", text(header, R.id.tv_focus_content));
        assertEquals(GONE, visibility(header, R.id.cv_capacity));
        assertEquals(GONE, visibility(header, R.id.bv_block));
        // From the header alone the profile link carries source=user_center.
        header.findViewById(R.id.main_container).performClick();
        assertEquals("ymm://rn.fta-user/index?initPath=pagesDriverProfileIndex&source=user_center&amh-refer-spm=null", next().getDataString());
    }

    @Test
    public void shipperHeaderShowsTheGoldShipperAndOpensTheProfile() {
        JsonObject medal = new JsonObject();
        medal.addProperty("tagUrl", "https://images.example/medals/gold.png");
        medal.addProperty("tagCode", "GOLD_SELECTION_SHIPPER");
        // accountTags is set before load, so the gold medal arrives in the shipper profile itself.
        server.state().getAsJsonObject("shipperUserInfo").add("accountTags", list(medal));
        load(20001, 2);
        UserInfoHeaderShipper header = shipperHeader(profiles.getShipperProfile());

        assertEquals("李女士", text(header, R.id.tv_name));
        assertEquals("[企业货主]", texts(header.findViewById(R.id.info_top)).toString());
        assertEquals("企业货主", text(header, R.id.tv_info));
        assertEquals("120", text(header, R.id.tv_bean_number));
        assertEquals("金豆", text(header, R.id.tv_bean_desc));
        assertEquals(GONE, visibility(header, R.id.shipper_eidt_entrance));
        assertEquals(GONE, visibility(header, R.id.shipper_tag));
        ((ViewGroup) header.findViewById(R.id.name_tag_layout)).getChildAt(1).performClick();
        assertEquals("ymm://rn.ymmverify/goldshipper", next().getDataString());
        header.findViewById(R.id.main_container).performClick();
        assertEquals("ymm://rn.fta-user/index?initPath=pagesShipperProfileIndex&source=user_center&amh-refer-spm=null", next().getDataString());
    }

    @Test
    public void driverBindTipsShowTheRequestAndBindOnTap() {
        JsonObject license = server.state().getAsJsonObject("driverAuthState").getAsJsonObject("licenseStatus");
        // Three licence-status fields feed the bind tips: the flag that shows them, the message,
        // and the link tapped to confirm.
        license.addProperty("showDriverBindMsg", true);
        license.addProperty("bindConfirmMsg", "车主邀请您成为主司机");
        license.addProperty("bindConfirmSchema", "ymm://rn.ymmverify/driverbind");
        load(10001, 1);
        BlockView block = new BlockView(activity);
        // refresh() reads the verification state that load() left in the cache.
        block.refresh();

        View tips = block.findViewById(R.id.view_bind_tips);
        assertEquals(VISIBLE, tips.getVisibility());
        assertEquals("车主邀请您成为主司机", text(tips, R.id.tv_tips));
        tips.findViewById(R.id.tv_confirm).performClick();
        assertEquals("ymm://rn.ymmverify/driverbind", next().getDataString());
    }

    @Test
    public void unverifiedDriverSeesTheMaskedPhoneAndTheFailureAndIsSentToVerify() {
        JsonObject auth = server.state().getAsJsonObject("driverAuthState");
        // An audit status of -1, together with a user who is neither old nor a simple-auth user,
        // gives the unverified state with a failure reason.
        auth.addProperty("auditStatus", -1);
        auth.addProperty("oldUser", 0);
        auth.addProperty("simpleAuthUser", 0);
        auth.addProperty("failureMsg", "照片模糊");
        load(10001, 1);
        UserInfoHeader header = driverHeader(profiles.getDriverProfile());

        // The unverified driver's name slot shows the masked phone number.
        assertEquals("138****5678", text(header, R.id.tv_name));
        assertEquals("失败原因:照片模糊", text(header, R.id.tv_failure));
        assertEquals(VISIBLE, visibility(header, R.id.tv_auth));
        header.findViewById(R.id.user_avatar_iv).performClick();
        Intent verify = next();
        // Only the start of the link is compared; whatever follows amh-refer-spm= is not checked.
        assertTrue(verify.getDataString().startsWith("ymm://rn.ymmverify/driverauth?amh-rpn=user_center&amh-refer-spm="));
        assertEquals("照片模糊", verify.getStringExtra("arg_msg"));
    }

    @Test
    public void driverUnderAuditWithoutEditStyleGetsNoEditButton() {
        JsonObject auth = server.state().getAsJsonObject("driverAuthState");
        auth.addProperty("auditStatus", 1);
        auth.addProperty("oldUser", 0);
        // Without editStyleInfo, a driver under audit is shown no edit entry.
        server.state().getAsJsonObject("driverUserInfo").remove("editStyleInfo");
        load(10001, 1);
        UserInfoHeader header = driverHeader(profiles.getDriverProfile());

        assertEquals(GONE, visibility(header, R.id.eidt_text_container));
    }

    @Test
    public void focusEntryPicksTheCertificateAlertsOverCapacityAndBlock() {
        server.state().getAsJsonObject("driverUserInfo").remove("userAttentionDesc");
        // One item() fills every key a tip, a certificate or a tag may read.
        server.state().getAsJsonObject("driverAuthState").add("tipItems", list(item("车辆信息待更新", "ymm://rn.ymmverify/truck?from=mine")));
        load(10001, 1);
        UserInfoHeader header = driverHeader(profiles.getDriverProfile());
        assertEquals("车辆信息待更新", text(header, R.id.tv_sub_title));
        assertEquals(VISIBLE, visibility(header, R.id.bv_block));
        header.findViewById(R.id.cv_capacity).performClick();
        assertTrue(next().getDataString().startsWith("ymm://rn.ymmverify/truck?from=mine&amh-refer-spm="));

        JsonObject failed = driverJson();
        failed.add("certificateFailItem", item("驾驶证已过期", "ymm://rn.ymmverify/license"));
        // A certificate failure takes the focus slot and hides both the capacity tip and the block
        // view.
        header.onUserInfoChange(GSON.fromJson(failed, DriverUserProfile.class), true);
        assertEquals("驾驶证已过期", text(header, R.id.tv_focus_content));
        assertEquals(GONE, visibility(header, R.id.cv_capacity));
        assertEquals(GONE, visibility(header, R.id.bv_block));

        // With driverInfoNewStyleGray set, alerts come from driverCertificateAlert and show in
        // new_focus_container, while the old focus row is hidden.
        failed.addProperty("driverInfoNewStyleGray", true);
        failed.add("driverCertificateAlert", list(failed.get("certificateFailItem")));
        failed.addProperty("driverCertificateAlertJumpLink", "ymm://rn.ymmverify/certificates");
        header.onUserInfoChange(GSON.fromJson(failed, DriverUserProfile.class), false);
        assertEquals(GONE, visibility(header, R.id.container_focus));
        assertEquals(VISIBLE, visibility(header, R.id.ll_edit_info_container2));
        View alerts = header.findViewById(R.id.new_focus_container);
        assertEquals("驾驶证已过期", ((VerticalTextview) alerts.findViewById(R.id.display_content)).getCurrentText());
        alerts.performClick();
        assertEquals("ymm://rn.ymmverify/certificates", next().getDataString());
    }

    @Test
    public void editHintIsRedUntilCompletedThenGreenForItsDays() {
        load(10001, 1);
        UserInfoHeader header = driverHeader(profiles.getDriverProfile());
        TextView hint = header.findViewById(R.id.new_edit_tag);
        assertEquals("待完善", hint.getText().toString());
        // Red, 0xFFFF3333, while the profile is not completed.
        assertEquals(0xFFFF3333, hint.getCurrentTextColor());
        // Laid out on the screen, the tag pulled left under the edit icon lies whole in its container.
        activity.setContentView(header);
        shadowOf(Looper.getMainLooper()).idle();
        View container = header.findViewById(R.id.rl_edit_container);
        assertTrue(hint.getWidth() > 0 && hint.getLeft() >= 0 && hint.getRight() <= container.getWidth());

        JsonObject completed = driverJson();
        completed.getAsJsonObject("editStyleInfo").addProperty("completed", true);
        DriverUserProfile profile = GSON.fromJson(completed, DriverUserProfile.class);
        header.onUserInfoChange(profile, true);
        // Green, 0xFF1FB080, once completed.
        assertEquals(0xFF1FB080, hint.getCurrentTextColor());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The first completed showing stores today plus "#1" under edit_style_date_ followed by
        // the user id, in the "edit_style_prefer" preferences. For this user it is today's date
        // followed by "#1".
        assertEquals(today + "#1", SharedPreferenceUtil.get(app, "edit_style_prefer", "edit_style_date_10001", ""));

        // Once the stored entry holds an earlier day with a count of 3, the hint is hidden on the
        // next bind.
        SharedPreferenceUtil.put(app, "edit_style_prefer", "edit_style_date_10001", "2020-01-01#3");
        header.onUserInfoChange(profile, true);
        assertEquals(GONE, hint.getVisibility());
    }

    @Test
    public void licenceRowShowsTheAlertOrRoutesByPopUpState() {
        load(10001, 1);
        BlockView block = new BlockView(activity);
        block.refresh();
        block.findViewById(R.id.tv_qualify).performClick();
        // With the state load() fetched, the licence row opens a dialog and starts nothing.
        assertEquals("行驶证待车主确认", CheckersTest.text(ShadowDialog.getLatestDialog(), R.id.tv_title));

        server.state().getAsJsonObject("driverAuthState").getAsJsonObject("licenseStatus").addProperty("popUpState", 2);
        // query() asks for the verification state again. The await below waits for popUpState 2 to
        // reach the cache before the block is refreshed.
        ApiManager.getImpl(AuthVerifyService.class).query();
        await(() -> {
            AuthenticateResult result = UserProfileCache.getInstance().getAuthResult();
            return result != null && result.getLicenseStatus().popUpState == 2;
        });
        block.refresh();
        block.findViewById(R.id.tv_qualify).performClick();
        assertTrue(next().getDataString().startsWith("ymm://rn.ymmverify/driverlicensesteps?"));
    }

    @Test
    public void shipperCreditTagAndGoldEntranceFollowTheProfile() {
        load(20001, 2);
        JsonObject shipper = GSON.toJsonTree(profiles.getShipperProfile()).getAsJsonObject();
        // The copied shipper profile gets a credit tag, a gold-bean count of "0" and a frame text.
        shipper.getAsJsonObject("creditInfo").add("tags", list(item("有投诉记录", "ymm://rn.ymmverify/complaints")));
        shipper.getAsJsonObject("classicShipperEquality").addProperty("goldBeanNum", "0");
        shipper.addProperty("shipperAvatarFrameFrontDesc", "五星货主榜");
        UserInfoHeaderShipper header = shipperHeader(GSON.fromJson(shipper, ShipperUserProfile.class));
        assertEquals("有投诉记录", text(header, R.id.shipper_tag_content));
        // With the count "0", the number slot shows the word "金豆" and the description slot is
        // hidden.
        assertEquals("金豆", text(header, R.id.tv_bean_number));
        assertEquals(GONE, visibility(header, R.id.tv_bean_desc));
        // The frame text is shown with a line break after its third character.
        assertEquals("五星货\n主榜", text(header, R.id.shipper_no_frame_top_left));
        header.findViewById(R.id.shipper_tag).performClick();
        assertEquals("ymm://rn.ymmverify/complaints", next().getDataString());

        // Without the equality and credit sections, the tag and the medal row go and the edit
        // entry shows.
        shipper.remove("classicShipperEquality");
        shipper.remove("creditInfo");
        header.onUserInfoChange(GSON.fromJson(shipper, ShipperUserProfile.class), true);
        assertEquals(GONE, visibility(header, R.id.shipper_tag));
        assertEquals(VISIBLE, visibility(header, R.id.shipper_eidt_entrance));
        assertEquals(GONE, visibility(header, R.id.iv_party_tag_layout));
    }

    /** Signs in and fetches the profile and the verification state, as the Mine tab does. */
    private void load(long userId, int userType) {
        load(activity, userId, userType);
    }

    /** Signs the user in and waits until the plug-in holds the user's profile and verification state. */
    public static void load(Context context, long userId, int userType) {
        IUserProfileService profiles = ApiManager.getImpl(IUserProfileService.class);
        signIn(userId, userType);
        profiles.update(context);
        // The returned value is not used. The await below is what waits until the state has
        // reached UserProfileCache.
        ApiManager.getImpl(AuthVerifyService.class).getAuthResult();
        // User type 1 waits for the driver profile; any other type waits for the shipper profile.
        await(() -> UserProfileCache.getInstance().getAuthResult() != null
                && (userType == 1 ? profiles.getDriverProfile() : profiles.getShipperProfile()) != null);
    }

    /** Bound as MineFragment binds it: refreshUserInfo on binding, then each profile change. */
    private UserInfoHeader driverHeader(DriverUserProfile profile) {
        UserInfoHeader header = new UserInfoHeader(activity, null);
        // refreshUserInfo comes first, as on binding, and the profile is then pushed in with
        // onUserInfoChange.
        header.refreshUserInfo(false);
        header.onUserInfoChange(profile, true);
        return header;
    }

    private UserInfoHeaderShipper shipperHeader(ShipperUserProfile profile) {
        UserInfoHeaderShipper header = new UserInfoHeaderShipper(activity, null);
        // The shipper header's refreshUserInfo takes null here, as on binding.
        header.refreshUserInfo(null);
        header.onUserInfoChange(profile, true);
        return header;
    }

    private JsonObject driverJson() {
        return GSON.toJsonTree(profiles.getDriverProfile()).getAsJsonObject();
    }

    /** Reads as a capacity tip, a certificate item and a credit tag. */
    private static JsonObject item(String text, String url) {
        JsonObject item = new JsonObject();
        item.addProperty("content", text);
        item.addProperty("hint", text);
        item.addProperty("tagName", text);
        item.addProperty("skipUrl", url);
        item.addProperty("url", url);
        return item;
    }

    private static JsonArray list(JsonElement element) {
        JsonArray list = new JsonArray();
        list.add(element);
        return list;
    }

    private Intent next() {
        // Reads the next intent started from the activity the header views were built with.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int visibility(View parent, int id) {
        return parent.findViewById(id).getVisibility();
    }

    /**
     * Depth-first in child order, so texts come out in layout order. Any TextView subclass counts,
     * and views that are neither text nor groups are skipped.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
