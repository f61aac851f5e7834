package com.fentadex.logistics.verify.toolkit.invoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.fentadex.logistics.verify.util.CaptureFileUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The requests that hand the camera app a place for the photo, and the photo's uri afterwards. */
@RunWith(RobolectricTestRunner.class)
public class ImageCaptureTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A page recreated while the camera app is open gets the invoke back from a parcel, and with it the photo. */
    @Test
    public void restoredCaptureStillAnswersWithThePhoto() {
        ImageCaptureInvoke invoke = new ImageCaptureInvoke();
        Uri output = invoke.createRequest().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        Parcel parcel = Parcel.obtain();
        invoke.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(output, ImageCaptureInvoke.CREATOR.createFromParcel(parcel).createResult(Activity.RESULT_OK, null));
    }

    /** The camera app gets a content uri that it may write to, and that names the given file. */
    @Test
    public void cameraIntentHandsTheCameraAppAContentUriForTheFile() {
        File photo = new File(CaptureFileUtils.getTempFilePath(app) + "photo.jpg");
        Intent intent = UiTools.getCameraIntent(photo.getPath());
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        try (Cursor cursor = app.getContentResolver().query(output, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }
}
