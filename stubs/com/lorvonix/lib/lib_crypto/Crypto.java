package com.lorvonix.lib.lib_crypto;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Stand-in for the host's image encryption library, with javax.crypto: AES/CBC/PKCS5Padding under
 * the stand-in's own app key. An encrypted file is a marker, a random IV and the cipher text;
 * decrypting anything else (a plain picture) fails with CryptoException.
 */
public final class Crypto {

    public static final Crypto INSTANCE = new Crypto();

    private static final byte[] MARKER = "LVXC1".getBytes(Charset.forName("US-ASCII"));
    private static final int IV_LENGTH = 16;
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    private Crypto() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest("verify-stand-in-image-key".getBytes(Charset.forName("UTF-8")));
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void encrypt(String inFile, String outFile) throws IOException, CryptoException {
        write(outFile, encrypt(read(inFile)));
    }

    public void decrypt(String inFile, String outFile) throws IOException, CryptoException {
        write(outFile, decrypt(read(inFile)));
    }

    public byte[] decrypt(byte[] data) throws CryptoException {
        int head = MARKER.length + IV_LENGTH;
        if (data.length < head || !Arrays.equals(MARKER, Arrays.copyOf(data, MARKER.length))) {
            throw new CryptoException("not an encrypted file");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, MARKER.length, IV_LENGTH));
            return cipher.doFinal(data, head, data.length - head);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage());
        }
    }

    private byte[] encrypt(byte[] plain) throws CryptoException {
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain);
            byte[] out = Arrays.copyOf(MARKER, MARKER.length + IV_LENGTH + body.length);
            System.arraycopy(iv, 0, out, MARKER.length, IV_LENGTH);
            System.arraycopy(body, 0, out, MARKER.length + IV_LENGTH, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage());
        }
    }

    private static byte[] read(String file) throws IOException {
        try (BufferedSource source = Okio.buffer(Okio.source(new File(file)))) {
            return source.readByteArray();
        }
    }

    private static void write(String file, byte[] bytes) throws IOException {
        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(file)))) {
            sink.write(bytes);
        }
    }
}
