package com.lorvonix.lib.lib_crypto;

import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the host crypto library's Glide model of an encrypted local image. Its files hold
 * plain bytes (see Crypto), so it is the image's file itself, which Glide loads as any File.
 */
public class SecretUri extends File {

    public SecretUri(Uri uri) {
        super(uri.getScheme() == null ? uri.toString() : String.valueOf(uri.getPath()));
    }
}
