/*
 * createRequest inserts an empty JPEG entry into the external images store and gives its uri to
 * the camera app as the output target, with write permission. createResult returns that uri only
 * on RESULT_OK; on any other code it deletes the entry. The uri is written to and read from the
 * Parcel, so a recreated invoke still knows which entry to return or delete.
 */
package com.fentadex.logistics.verify.toolkit.invoke;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

/**
 * Takes a picture with the device's camera app into a new media entry; the result is its uri,
 * null when no picture was taken.
 */
public class ImageCaptureInvoke extends YmmActivityInvoke<Uri> {

    /**
     * Rebuilds the invoke through the Parcel constructor so the saved output uri is restored.
     */
    public static final Parcelable.Creator<ImageCaptureInvoke> CREATOR =
            new Parcelable.Creator<ImageCaptureInvoke>() {
                @Override
                public ImageCaptureInvoke createFromParcel(Parcel source) {
                    return new ImageCaptureInvoke(source);
                }

                @Override
                public ImageCaptureInvoke[] newArray(int size) {
                    return new ImageCaptureInvoke[size];
                }
            };
    private Uri output;

    public ImageCaptureInvoke() {
    }

    protected ImageCaptureInvoke(Parcel in) {
        // Reads exactly the one value that writeToParcel writes, in the same order.
        output = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(output, flags);
    }

    @Override
    protected Intent createRequest() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // If the insert returns null, createResult has nothing to delete and returns null even on
        // RESULT_OK.
        output = ContextUtil.get().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    @Override
    protected Uri createResult(int resultCode, Intent data) {
        // A cancelled capture removes the empty entry inserted in createRequest so no blank item
        // is left in the store.
        if (resultCode != Activity.RESULT_OK && output != null) {
            ContextUtil.get().getContentResolver().delete(output, null, null);
        }
        return resultCode == Activity.RESULT_OK ? output : null;
    }
}
