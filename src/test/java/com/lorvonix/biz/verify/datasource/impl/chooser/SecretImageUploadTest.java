/*
 * Checks the upload path for a picked certificate picture. setUp writes known plain bytes to a
 * cache file, and choose passes that file's Uri through PreHandleInvokeCallback.onResult. Its
 * onPreHandledResult wraps the Uri it receives in a PictureItemBean and hands it to
 * UploadPicHelper.upload. The upload callback sets success, which choose polls, so each test reads
 * the outcome only after the asynchronous upload has ended.
 */
package com.lorvonix.biz.verify.datasource.impl.chooser;

import static com.lorvonix.biz.backend.BackendServerRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.data.PictureItemBean;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Invoke;
import com.lorvonix.lib.network.core.ServiceManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A chosen certificate picture as the profile pages hand it on: encrypted in place, then uploaded
 * through UploadPicHelper, which decrypts it for the object storage.
 */
@RunWith(RobolectricTestRunner.class)
public class SecretImageUploadTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Known plain bytes: the success test looks for part of this text in the file to show it was
     * encrypted in place, and compares the stored object with the whole array.
     */
    private final byte[] picture = "a picture of a driving licence".getBytes();
    private final PictureItemBean[] uploaded = new PictureItemBean[1];
    /**
     * Boxed so that null means the upload callback has not run yet; choose waits on exactly that.
     */
    private Boolean success;
    private File file;

    @Before
    public void setUp() throws IOException {
        file = new File(app.getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
    }

    @Test
    public void encryptedPictureIsUploadedPlainAndItsKeyComesBack() throws IOException {
        choose();

        assertTrue(success);
        assertFalse(new String(Files.readAllBytes(file.toPath())).contains("driving licence"));
        // On success the bean's picContent holds the stored object's address, which is fetched
        // with the shared network client to compare bytes.
        String key = uploaded[0].picContent;
        assertNull(uploaded[0].originPicUri);
        try (Response response = ServiceManager.client().newCall(new Request.Builder().url(key).build()).execute()) {
            assertArrayEquals(picture, response.body().bytes());
        }
    }

    @Test
    public void refusedUploadReachesTheFailure() {
        // Sets the server state's ossMaxBytes to 8, below the picture's 30 plain bytes, so the
        // upload is refused and picContent stays null.
        server.state().addProperty("ossMaxBytes", 8);

        choose();

        assertFalse(success);
        assertNull(uploaded[0].picContent);
    }

    private void choose() {
        new PreHandleInvokeCallback() {
            @Override
            public void onPreHandledResult(Invoke<?, Uri> parentInvoke, Uri preData) {
                // The bean starts from the Uri the pre-handling produced; the asserts show the
                // upload later fills picContent and leaves originPicUri null.
                uploaded[0] = new PictureItemBean(106, null, preData);
                UploadPicHelper.upload(Collections.singletonList(uploaded[0]), (isSuccess, list) -> success = isSuccess);
            }
        }.onResult(null, Uri.fromFile(file));
        // Blocks until the upload callback has set success, to true or false.
        await(() -> success != null);
    }
}
