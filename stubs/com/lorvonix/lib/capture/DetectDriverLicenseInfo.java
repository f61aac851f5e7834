package com.lorvonix.lib.capture;

import android.net.Uri;

/**
 * Stand-in for the licence-recognition SDK's driving-licence capture result: the picture taken.
 */
public class DetectDriverLicenseInfo {

    private Uri saveUri;

    public Uri getSaveUri() {
        return saveUri;
    }

    public void setSaveUri(Uri saveUri) {
        this.saveUri = saveUri;
    }
}
