/*
 * Encrypts image files in place, decrypts files or byte arrays through Crypto.INSTANCE, and shows
 * encrypted images by handing Glide a SecretUri with caching turned off. Each failure in
 * encryption or decryption is reported as an error event under the crypto model with its own
 * scenario name; encryption swallows its failures, while both decrypt methods rethrow them after
 * logging.
 */
package com.lorvonix.biz.verify.datasource.impl.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UriToFilePathUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.lib_crypto.Crypto;
import com.lorvonix.lib.lib_crypto.CryptoException;
import com.lorvonix.lib.lib_crypto.SecretUri;

import java.io.File;
import java.io.IOException;

public class SecretImageUtils {

    /**
     * Used by formatMsg to join the exception class name and message; for example, an IOException
     * with message disk full becomes java.io.IOException:disk full.
     */
    private static final String EXP_FORMAT = "%s:%s";

    public static void show(Context context, ImageView imageView, Uri url) {
        // A null uri clears the view, so a previously shown image does not stay visible.
        if (url == null) {
            imageView.setImageDrawable(null);
        } else {
            Glide.with(context)
                    .load(new SecretUri(url))
                    .apply(new RequestOptions()
                            //不使用缓存，强制照片每次都是最新的
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .transform(new CenterCrop()))
                    .into(imageView);
        }
    }

    /**
     * Same loading as show, but without the CenterCrop transform.
     */
    public static void showWithoutTransform(Context context, ImageView imageView, Uri url) {
        if (url == null) {
            imageView.setImageDrawable(null);
        } else {
            Glide.with(context)
                    .load(new SecretUri(url))
                    .apply(new RequestOptions()
                            //不使用缓存，强制照片每次都是最新的
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView);
        }
    }

    public static void encrypt(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            YmmLogger.monitorLog()
                    .error()
                    .model("crypto")
                    .scenario("encrypt_uri_empty_uri")
                    .enqueue();
            return;
        }

        // The uri string is first tried as a plain file path; only if no such file exists is it
        // resolved through UriToFilePathUtil, as for a content uri.
        String path = uri.toString();
        File file = new File(path);
        if (!file.exists()) {
            path = UriToFilePathUtil.getRealFilePath(ContextUtil.get(), uri);
        }

        if (TextUtils.isEmpty(path)) {
            YmmLogger.monitorLog()
                    .error()
                    .model("crypto")
                    .scenario("encrypt_uri_empty_path")
                    .param("uri", uri.toString())
                    .enqueue();
            return;
        }

        file = new File(path);
        // The plaintext is moved aside to a .temp name, for example /sdcard/a.jpg becomes
        // /sdcard/a.jpg.temp, and then encrypted back into the original path, so on success only
        // the encrypted file remains under the original name. If the rename fails the method
        // returns silently and the file stays unencrypted.
        File tempFile = new File(file.getAbsolutePath() + ".temp");
        if (!file.renameTo(tempFile)) {
            return;
        }
        try {
            Crypto.INSTANCE.encrypt(tempFile.getAbsolutePath(), file.getAbsolutePath());
            tempFile.delete();
        } catch (IOException e) {
            e.printStackTrace();
            // delFile deletes the partial output and renames the temp file back, restoring the
            // plaintext under its original name.
            delFile(file, tempFile);

            YmmLogger.monitorLog()
                    .error()
                    .model("crypto")
                    .scenario("encrypt_uri_io_exp")
                    .param("file_exists", file.exists())
                    .param("uri", uri.toString())
                    .param("exception", formatMsg(e))
                    .enqueue();
        } catch (CryptoException e) {
            e.printStackTrace();
            YmmLogger.monitorLog()
                    .error()
                    .model("crypto")
                    .scenario("encrypt_uri_crypto_exp")
                    .param("file_exists", file.exists())
                    .param("uri", uri.toString())
                    .param("exception", formatMsg(e))
                    .enqueue();
            delFile(file, tempFile);
        }
    }

    /**
     * Empty paths throw IllegalArgumentException before any crypto work; IOException and
     * CryptoException are logged together with whether the input file exists, and are then
     * rethrown unchanged.
     */
    public static void decrypt(String inFile, String outFile) throws Exception {
        if (TextUtils.isEmpty(inFile) || TextUtils.isEmpty(outFile)) {
            throw new IllegalArgumentException("empty file path");
        }
        try {
            Crypto.INSTANCE.decrypt(inFile, outFile);
        } catch (IOException e) {
            YmmLogger.monitorLog()
                    .error()
                    .model("crypto")
                    .scenario("decrypt_file_io_exp")
                    .param("file_exists", new File(inFile).exists())
                    .param("inFile", inFile)
                    .param("outFile", outFile)
                    .param("exception", formatMsg(e))
                    .enqueue();
            throw e;
        } catch (CryptoException e) {
            YmmLogger.monitorLog()
                    .error()
                    .model("crypto")
                    .scenario("decrypt_file_crypto_exp")
                    .param("file_exists", new File(inFile).exists())
                    .param("inFile", inFile)
                    .param("outFile", outFile)
                    .param("exception", formatMsg(e))
                    .enqueue();
            throw e;
        }
    }

    public static byte[] decrypt(byte[] data) throws Exception {
        if (data == null) {
            throw new IllegalArgumentException("empty file path");
        }
        try {
            // Only CryptoException is logged here, with the input length; any other exception
            // propagates without a log event.
            return Crypto.INSTANCE.decrypt(data);
        } catch (CryptoException e) {
            YmmLogger.monitorLog()
                    .error()
                    .model("crypto")
                    .scenario("decrypt_data_crypto_exp")
                    .param("data", data.length)
                    .param("exception", formatMsg(e))
                    .enqueue();
            throw e;
        }
    }

    /**
     * Deletes sec and moves des into its place, ignoring the result of both steps.
     */
    private static void delFile(File sec, File des) {
        sec.delete();
        des.renameTo(sec);
    }

    private static String formatMsg(Exception e) {
        return String.format(EXP_FORMAT, e.getClass().getName(), e.getMessage());
    }
}
