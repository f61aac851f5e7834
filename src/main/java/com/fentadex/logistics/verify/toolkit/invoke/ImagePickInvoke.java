package com.fentadex.logistics.verify.toolkit.invoke;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picks a picture from the album; the result is its uri, null when none was picked.
 */
public class ImagePickInvoke extends YmmActivityInvoke<Uri> {

    @Override
    protected Intent createRequest() {
        return new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    }

    @Override
    protected Uri createResult(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
    }
}
