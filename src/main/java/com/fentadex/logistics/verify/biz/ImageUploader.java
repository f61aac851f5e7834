package com.fentadex.logistics.verify.biz;

import android.net.Uri;

import com.lorvonix.lib.lib_oss_service.IUploader;
import com.lorvonix.lib.lib_oss_service.UploaderFactory;

import java.io.File;
import java.util.Collections;

/**
 * Uploads one picture to the object storage.
 */
public final class ImageUploader {

    private static final String BIZ_TYPE = "verify";

    private ImageUploader() {
    }

    /**
     * Blocks until the picture file at uri is uploaded under its picture type; returns the storage
     * key it got, or null when the upload failed.
     */
    public static String uploadSync(int picType, Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        IUploader.BizFile file = new IUploader.BizFile();
        file.file = new File(uri.getPath());
        file.bizType = BIZ_TYPE;
        file.fileId = String.valueOf(picType);
        IUploader.UploadResult result = UploaderFactory.getUploader().upload(Collections.singletonList(file));
        return result.successList.isEmpty() ? null : result.successList.get(0).key;
    }
}
