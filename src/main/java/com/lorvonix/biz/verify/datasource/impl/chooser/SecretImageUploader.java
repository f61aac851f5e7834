/*
 * Uploads a list of business files by first decrypting each one and optionally compressing it,
 * then handing the new list to the uploader from UploaderFactory. The asynchronous entry points
 * wrap the work in an Action on the computation scheduler and post the UploadResult back to the
 * main looper. The synchronous entry points run the same decrypt and upload steps on the calling
 * thread. The compressing path leaves intermediate ".temp" and compressed files on disk, and tries
 * to remove them both while it builds the list and after a successful upload.
 */
package com.lorvonix.biz.verify.datasource.impl.chooser;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorvonix.biz.verify.datasource.impl.utils.SecretImageUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ExifInterfaceUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UriToFilePathUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.lib_oss_service.IUploader;
import com.lorvonix.lib.lib_oss_service.IUploader.BizFile;
import com.lorvonix.lib.lib_oss_service.IUploader.FailedFile;
import com.lorvonix.lib.lib_oss_service.IUploader.IBizFile;
import com.lorvonix.lib.lib_oss_service.IUploader.SuccessFile;
import com.lorvonix.lib.lib_oss_service.IUploader.UploadResult;
import com.lorvonix.lib.lib_oss_service.UploaderFactory;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.picker.picture.VerifyFileUtils;
import com.lorvonix.lib.schedulers.impl.Action;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;
import com.lorvonix.lib.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @description:列表传入的为跟图片类型无关
 */
public class SecretImageUploader {
    /**
     * Shared by both task types so that every asynchronous result reaches its UploadCallback on
     * the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 校验加密文件，然后异步上传图片
     */
    public static void upload(List<? extends IBizFile> list, UploadCallback callback) {
        upload(list, false, callback);
    }

    /**
     * Choosing needCompress selects the task that decrypts to a temp file and compresses to
     * 480x320 at quality 100; otherwise decryption happens in memory and nothing is compressed or
     * written to disk.
     */
    public static void upload(List<? extends IBizFile> list, boolean needCompress, UploadCallback callback) {
        Action action;
        if (needCompress) {
            action = new DecryptCompressUploadTask(list, callback);
        } else {
            action = new DecryptUploadTask(list, callback);
        }
        // The call returns at once; the callback must be non-null, because both tasks invoke it
        // without a check.
        MBSchedulers.computation().schedule(action);
    }

    /**
     * 校验加密文件，然后同步上传图片
     * 如果是加密文件则解密
     */
    public static UploadResult uploadSync(List<? extends IBizFile> list) {
        // Runs on the caller's thread and blocks until the upload finishes, so it should not be
        // called from the main thread.
        return decryptUploadInner(list);
    }

    public static UploadResult uploadSync(List<? extends IBizFile> list, CompressConfig config) {
        // Unlike the asynchronous compress path, the caller picks the size and quality here, and
        // the ".temp" files left after a successful upload are not cleaned up.
        return decryptCompressUploadInner(list, config);
    }

    public static byte[] toBytes(File file) throws IOException {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);

            // The buffer is sized from available(), and read is called only once, so the method
            // depends on the whole file being readable in a single call.
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            return bytes;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    /**
     * Reads the resolved local file fully into memory and decrypts it; the returned BizFile
     * carries only fileContent, bizType and fileId.
     */
    public static IBizFile decryptToBytes(IBizFile bizFile) {
        File localFile = getLocalFile(bizFile);
        // isEncryptFile returns true for every file, so any file that resolves is treated as
        // encrypted.
        if (localFile != null && isEncryptFile(localFile)) {
            try {
                byte[] decryptByte = SecretImageUtils.decrypt(toBytes(localFile));
                BizFile secretBizFile = new BizFile();
                secretBizFile.fileContent = decryptByte;
                secretBizFile.bizType = bizFile.getBizType();
                secretBizFile.fileId = bizFile.getFileId();
                return secretBizFile;
            } catch (Exception e) {
                // Any read or decrypt failure falls through and returns the input unchanged, so
                // that entry is uploaded exactly as it was passed in.
                e.printStackTrace();
            }
        }
        return bizFile;
    }

    /**
     * Writes the decrypted data next to the source with ".temp" appended, for example /x/a.jpg
     * becomes /x/a.jpg.temp; the returned BizFile points at that file, so the compress step can
     * read it from disk.
     */
    public static IBizFile decryptToTempFile(IBizFile bizFile) {
        File localFile = getLocalFile(bizFile);
        if (localFile != null && isEncryptFile(localFile)) {
            try {
                // The ".temp" suffix is what DecryptCompressUploadTask.onResult later looks for
                // when it deletes leftovers.
                File decryptByte = new File(localFile.getAbsolutePath() + ".temp");
                SecretImageUtils.decrypt(localFile.getAbsolutePath(),
                        decryptByte.getAbsolutePath());
                BizFile bizImage = new BizFile();
                bizImage.file = decryptByte;
                bizImage.bizType = bizFile.getBizType();
                bizImage.fileId = bizFile.getFileId();
                return bizImage;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bizFile;
    }

    /**
     * Prefers the File object; otherwise uses the path, and falls back to resolving it as a Uri
     * when no file exists at that literal path.
     */
    public static File getLocalFile(IBizFile bizFile) {
        File secretFile = null;
        if (bizFile.getFile() != null) {
            secretFile = bizFile.getFile();
        } else if (!TextUtils.isEmpty(bizFile.getFilePath())) {
            secretFile = new File(bizFile.getFilePath());
            if (!secretFile.exists()) {
                // Handles entries whose path is a content or file Uri string; if resolution yields
                // nothing, the file that does not exist is still returned, not null.
                String realFilePath = UriToFilePathUtil.getRealFilePath(ContextUtil.get(), Uri.parse(bizFile.getFilePath()));
                if (!TextUtils.isEmpty(realFilePath)) {
                    secretFile = new File(realFilePath);
                }
            }
        }
        // Null is logged only when the entry has neither a File nor a non-empty path.
        if (secretFile == null) {
            YmmLogger.monitorLog()//监控
                    .error()
                    .model("secret_image_uploader")
                    .scenario("get_local_file_empty")
                    .param("file_path", bizFile.getFilePath())
                    .enqueue();
        }
        return secretFile;
    }

    /**
     * Returns the input file whenever anything fails, so callers can test whether compression
     * happened by comparing the result with the input by reference.
     */
    public static File compress(File file, CompressConfig config) {

        try {
            if (file == null || !file.exists()) {
                return file;
            }
            byte[] compressByte = ImageLoader.with(ContextUtil.get())
                    .load(file.getAbsolutePath())//原始文件路径，请输入绝对路径
                    .size(config.width, config.height)//指定输出图片宽高
                    .quality(config.quality)
                    .loadAsBytesSync();


            // An empty decode result is treated as a failed compression, and the original file is
            // kept.
            if (compressByte == null || compressByte.length <= 0) {
                return file;
            }

            // A timestamp suffix gives each call its own output name in the verify temp directory.
            String compressTempPath = VerifyFileUtils.getTempFilePath(ContextUtil.get())
                    + System.currentTimeMillis();
            File compressTempFile = new File(compressTempPath);


            com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils.byte2File(compressByte, compressTempPath);

            // EXIF data is copied from the source file to the compressed file, because re-encoding
            // the bytes loses it.
            ExifInterfaceUtil.copyExifInfoByFilePath(file.getAbsolutePath(), compressTempPath);
            ExifInterfaceUtil.logExifInfoByFilePath(compressTempPath);


            // Guards against byte2File failing quietly; returning the original file keeps the
            // caller's reference comparison working.
            if (!compressTempFile.exists()
                    || compressTempFile.length() <= 0) {
                return file;
            } else {
                return compressTempFile;
            }


        } catch (Throwable e) {
            // A null file never reaches this block, because the early return covers it, so
            // getAbsolutePath is always called on a non-null file here.
            YmmLogger.monitorLog()//监控
                    .error()
                    .model("secret_image_uploader")
                    .scenario("compress_file_failed")
                    .param("file_path", file.getAbsolutePath())
                    .param("exception", e.getClass().getName() + ":" + e.getMessage())
                    .enqueue();
            return file;
        }
    }

    //同步上传
    private static UploadResult uploadInner(List<? extends IBizFile> list) {
        return UploaderFactory.getUploader().upload(list);
    }

    /**
     * Keeps the list's order and size: each entry is either its in-memory decrypted copy or the
     * original entry.
     */
    private static UploadResult decryptUploadInner(List<? extends IBizFile> list) {

        List<IBizFile> decryptList = new ArrayList<>();
        for (IBizFile bizFile : list) {

            IBizFile decryptToBytes = decryptToBytes(bizFile);

            decryptList.add(decryptToBytes);
        }
        UploadResult uploadResult = uploadInner(decryptList);

        return uploadResult;

    }

    /**
     * For each entry, decrypts to a temp file and then compresses it, building a fresh BizFile
     * that keeps fileId and bizType.
     */
    private static UploadResult decryptCompressUploadInner(List<? extends IBizFile> list, CompressConfig config) {

        List<IBizFile> decryptList = new ArrayList<>();
        for (IBizFile bizFile : list) {

            IBizFile decryptToTempFile = decryptToTempFile(bizFile);


            // If decryption did not happen, this resolves the original file, and compression then
            // works on it directly.
            File decryptedFile = getLocalFile(decryptToTempFile);
            File compress = compress(decryptedFile, config);
            // Deletes the ".temp" file only when both decryption and compression produced new
            // files; when compression failed, the ".temp" file is itself the upload payload and
            // must stay.
            if (decryptToTempFile != bizFile && compress != decryptedFile) {
                decryptedFile.delete();
            }

            BizFile bizFileNew = new BizFile();
            bizFileNew.file = compress;
            bizFileNew.fileId = decryptToTempFile.getFileId();
            bizFileNew.bizType = decryptToTempFile.getBizType();

            decryptList.add(bizFileNew);
        }
        UploadResult uploadResult = uploadInner(decryptList);

        return uploadResult;

    }


    /**
     * Runs the in-memory decrypt and upload path off the main thread and forwards the raw result.
     */
    private static class DecryptUploadTask extends Action {

        private List<? extends IBizFile> picList;
        private UploadCallback callback;

        public DecryptUploadTask(List<? extends IBizFile> picList, UploadCallback callback) {
            this.picList = picList;
            this.callback = callback;
        }

        @Override
        public void action() {
            final UploadResult uploadResult = decryptUploadInner(picList);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(uploadResult);
                }
            });
        }

    }

    /**
     * Acts as its own callback, so that it can delete leftover ".temp" files on the main thread
     * before passing the result on to the caller.
     */
    private static class DecryptCompressUploadTask extends Action implements UploadCallback {
        private CompressConfig compressConfig;
        private List<? extends IBizFile> picList;
        private UploadCallback callback;


        public DecryptCompressUploadTask(List<? extends IBizFile> picList, UploadCallback callback) {

            // Fixed settings for the asynchronous compress path: width 480, height 320, quality
            // 100.
            compressConfig = new CompressConfig(480, 320, 100);
            this.picList = picList;
            this.callback = callback;
        }

        @Override
        public void action() {
            final UploadResult uploadResult = decryptCompressUploadInner(picList, compressConfig);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onResult(uploadResult);
                }
            });
        }

        /**
         * Deletes only the local files of successful uploads whose path ends in ".temp", that is,
         * decrypted files that were uploaded because compression failed; the timestamp-named
         * compressed files are not removed here.
         */
        @Override
        public void onResult(UploadResult result) {
            if (!CollectionUtil.isEmpty(result.successList)) {
                for (IUploader.SuccessFile successFile : result.successList) {
                    File localFile = getLocalFile(successFile.bizFile);
                    if (localFile != null && localFile.exists()
                            && localFile.getAbsolutePath().endsWith(".temp")) {
                        localFile.delete();
                    }
                }
            }
            callback.onResult(result);
        }

    }

    public static class CompressConfig {
        public int width;
        public int height;
        public int quality;

        public CompressConfig(int width, int height, int quality) {
            this.width = width;
            this.height = height;
            this.quality = quality;
        }
    }

    /**
     * Called once per upload, on the main thread, when started through the asynchronous upload
     * methods.
     */
    public interface UploadCallback {
        void onResult(UploadResult result);
    }

    /**
     * Sends a result to onSuccess or onFailed depending on isUploadSuccess; subclasses receive
     * either the success list or the failure message and failed list, never both.
     */
    public abstract static class BaseUploadCallback implements UploadCallback {
        @Override
        public void onResult(UploadResult result) {
            if (result.isUploadSuccess()) {
                onSuccess(result.successList);
            } else {
                onFailed(result.failedMessage, result.failedList);
            }
        }

        protected abstract void onSuccess(List<SuccessFile> successList);

        protected abstract void onFailed(String message, List<FailedFile> failedList);
    }


    //默认文件都是加密文件

    public static boolean isEncryptFile(File file) {
        return true;
    }

}
