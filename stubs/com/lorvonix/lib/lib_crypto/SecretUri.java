package com.lorvonix.lib.lib_crypto;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the host crypto library's Glide model of an encrypted local image. It is the
 * picture's plain file, which Glide loads as any File: an encrypted file is decrypted to a temporary
 * copy first; a file that is not encrypted is used as it is.
 */
public class SecretUri extends File {

    public SecretUri(Uri uri) {
        super(plainPath(uri.getScheme() == null ? uri.toString() : String.valueOf(uri.getPath())));
    }

    private static String plainPath(String path) {
        File plain = null;
        try {
            plain = File.createTempFile("secret", ".jpg");
            plain.deleteOnExit();
            Crypto.INSTANCE.decrypt(path, plain.getPath());
            return plain.getPath();
        } catch (IOException | CryptoException e) {
            if (plain != null) {
                plain.delete();
            }
            return path;
        }
    }
}
