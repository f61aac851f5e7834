/*
 * Links verification PictureItemBean lists to SecretImageUploader. The asynchronous upload
 * decrypts each picture without compressing it, then writes each uploaded key back into the
 * matching bean before calling the caller's Callback on the main thread. It also offers an
 * Observable wrapper around the synchronous decrypting upload, a direct upload that skips
 * decryption, and a standalone compressor that writes a JPEG with the source's EXIF data into the
 * verify temp directory.
 */
package com.lorvonix.biz.verify.datasource.impl.chooser;

import com.lorvonix.biz.verify.data.PictureItemBean;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ExifInterfaceUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.lib_oss_service.IUploader;
import com.lorvonix.lib.lib_oss_service.UploaderFactory;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.picker.picture.VerifyFileUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class UploadPicHelper {
    /**
     * Target size for compress; IMAGE_QUALITY sets the encoding quality used with it.
     */
    public static final int WIDTH_SIZE = 720;
    public static final int HEIGHT_SIZE = 1080;
    private static final int IMAGE_QUALITY = 50;

    public interface Callback {
        /**
         * 结果
         *
         * @param isSuccess 是否成功
         */
        void onResult(boolean isSuccess, List<PictureItemBean> picList);
    }

    /**
     * The callback may be null; the same picList instance is passed back in both the success and
     * the failure case.
     */
    public static void upload(final List<PictureItemBean> picList, final Callback callback) {
        SecretImageUploader.upload(picList, new SecretImageUploader.BaseUploadCallback() {
            @Override
            protected void onSuccess(List<IUploader.SuccessFile> successList) {
                setUploadPicKey(picList, successList);
                if (callback != null) {
                    callback.onResult(true, picList);
                }
            }

            @Override
            protected void onFailed(String message, List<IUploader.FailedFile> failedList) {
                if (callback != null) {
                    callback.onResult(false, picList);
                }
            }

            // Nested loop: every bean whose picType matches a success file's fileId receives that
            // file's key, and its URIs are cleared.
            private void setUploadPicKey(List<PictureItemBean> list, List<IUploader.SuccessFile> successList) {
                if (CollectionUtil.isEmpty(list) || CollectionUtil.isEmpty(successList)) return;
                for (IUploader.SuccessFile item : successList) {
                    for (PictureItemBean picture : list) {
                        // Integer.valueOf throws NumberFormatException when a fileId is not
                        // numeric, which would abort the success path before the callback runs.
                        if (picture.picType == Integer.valueOf(item.bizFile.getFileId())) {
                            picture.picContent = item.key;
                            picture.originPicUri = null;
                            picture.cropPicUri = null;
                        }
                    }
                }
            }
        });
    }

    /**
     * Uploads the beans as they are, with no decryption step, unlike the other entry points in
     * this class.
     */
    @Deprecated
    public static IUploader.UploadResult upload(List<PictureItemBean> list) {
        return UploaderFactory.getUploader().upload(list);
    }

    /**
     * 图片压缩
     *
     * @param file
     * @return 压缩后图片路径
     */
    public static String compress(File file) throws ExecutionException, InterruptedException {

        LogUtil.d("Receipt", "compress :" + file.getPath());
        byte[] bytes = ImageLoader.with(ContextUtil.get())
                .load(file)
                .size(WIDTH_SIZE, HEIGHT_SIZE)
                .quality(IMAGE_QUALITY)
                .loadAsBytesSync();
        // File.hashCode is derived from the pathname, so compressing the same input path again
        // reuses one output name; the existing file is deleted first so that a fresh copy is
        // written.
        String outPath = VerifyFileUtils.getTempFilePath(ContextUtil.get()) + file.hashCode() + "_Verify_Exif.jpg";
        File outFile = new File(outPath);
        if (outFile.exists() && outFile.isFile()) {
            outFile.delete();
        }
        FileUtils.byte2File(bytes, outPath);
        ExifInterfaceUtil.copyExifInfoByFilePath(file.getPath(), outPath);
        ExifInterfaceUtil.logExifInfoByFilePath(outPath);
        return outPath;
    }

    /**
     * The upload runs only when the Observable is subscribed, on the subscriber's scheduler, and
     * uses the in-memory decryption path without compression.
     */
    public static Observable<IUploader.UploadResult> getPicUploadResultObservable(final List<PictureItemBean> list) {
        return Observable.fromCallable(new Callable<IUploader.UploadResult>() {
            @Override
            public IUploader.UploadResult call() throws Exception {
                IUploader.UploadResult uploadResult = SecretImageUploader.uploadSync(list);
                return uploadResult;
            }
        });
    }
}
