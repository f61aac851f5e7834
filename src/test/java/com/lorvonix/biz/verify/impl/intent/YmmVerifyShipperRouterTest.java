/*
 * Runs the intent router as the shipper app would and checks where each verification key leads
 * once a shipper is signed in. The class-wide system property selects the shipper client type
 * before any router is built. Each test signs in and then waits for the auth result to arrive. The
 * expected verification link is built from the backend's shipperInfo, so it depends on that fetch
 * having finished. The auth manager is destroyed after each test so the next one starts with no
 * cached result.
 */
package com.lorvonix.biz.verify.impl.intent;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static com.lorvonix.biz.verify.datasource.impl.UserProfileImplTest.signIn;
import static com.lorvonix.biz.verify.impl.intent.YmmVerifyRouterTest.link;
import static com.lorvonix.biz.verify.impl.intent.YmmVerifyRouterTest.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.datasource.impl.AuthenticateManager;
import com.lorvonix.lib.componentcore.ApiManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The router the plug-in's start registers in the shipper app (it reads the app's client type when
 * it is made).
 */
@RunWith(RobolectricTestRunner.class)
public class YmmVerifyShipperRouterTest {

    /**
     * A fresh backend per test; its state() JSON supplies the values the expected links are built
     * from.
     */
    @Rule
    public final BackendServerRule server = new BackendServerRule();

    @BeforeClass
    public static void shipperApp() {
        // Set once before any test in the class so every router built here reads the shipper type;
        // the after-class method clears it again.
        System.setProperty("verify.app", "shipper");
    }

    @AfterClass
    public static void driverApp() {
        System.clearProperty("verify.app");
    }

    @After
    public void tearDown() {
        // Drops the cached auth result so a later test has to fetch its own.
        AuthenticateManager.get().destroy();
    }

    @Test
    public void shipperKeysGiveTheShipperVerificationAndPhoneChangeButNoTruck() {
        signIn(20001, 2);
        // The fetch is asynchronous, so the next line polls until the manager holds a result;
        // without it the links below could not include the shipper's authUrl.
        ApiManager.getImpl(AuthVerifyService.class).getAuthResult();
        await(() -> AuthenticateManager.get().getAuthResult() != null);

        // The value after amh-rpn is the referring page: "other" when the key carries no
        // refer-page-name, and the given name ("mine") when it does.
        String certify = server.state().getAsJsonObject("shipperInfo").get("authUrl").getAsString() + "?amh-rpn=";
        assertEquals(certify + "other", link("verifyprofile"));
        assertEquals(certify + "mine", link("verifycompany?refer-page-name=mine"));
        assertEquals("ymm://rn.fta-user/index?initPath=pagesShipperProfileIndex&source=mine&amh-refer-spm=a.b.c",
                link("profile?source=mine&amh-refer-spm=a.b.c"));
        // All three phone-change keys lead to one page; mobiletype is dropped and referPage is
        // passed on as refer.
        for (String key : new String[]{"changetel", "changetelbysms", "changetelbyid"}) {
            assertEquals("ymm://rn.ymmverify/modifyphoneverifycurrent?refer=p", link(key + "?mobiletype=2&referPage=p"));
        }
        // The shipper app has no truck verification, so this key resolves to no route at all.
        assertNull(route("verifytruck"));
    }
}
