package com.lorvonix.lib.lib_crypto;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Stand-in for the host's image encryption library. It keeps no cipher: "encrypted" files hold
 * their bytes as they are, so decrypting anything, encrypted by the app or not, gives its bytes
 * back unchanged.
 */
public final class Crypto {

    public static final Crypto INSTANCE = new Crypto();

    private Crypto() {
    }

    public void encrypt(String inFile, String outFile) throws IOException, CryptoException {
        copy(inFile, outFile);
    }

    public void decrypt(String inFile, String outFile) throws IOException, CryptoException {
        copy(inFile, outFile);
    }

    public byte[] decrypt(byte[] data) throws CryptoException {
        return data;
    }

    private static void copy(String inFile, String outFile) throws IOException {
        try (Source source = Okio.source(new File(inFile));
             BufferedSink sink = Okio.buffer(Okio.sink(new File(outFile)))) {
            sink.writeAll(source);
        }
    }
}
