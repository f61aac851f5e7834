package com.fentadex.logistics.verify.biz;

import android.net.Uri;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.PictureUtil;
import com.lorvonix.lib.lib_oss_service.IUploader;
import com.lorvonix.lib.lib_oss_service.UploaderFactory;

import java.util.Collections;

/**
 * Uploads one picture to the object storage.
 */
public final class ImageUploader {

    private static final String BIZ_TYPE = "verify";

    private ImageUploader() {
    }

    /**
     * Blocks until the picture at a file or content uri is uploaded under its picture type;
     * returns the storage key it got, or null when it can't be read or the upload failed.
     */
    public static String uploadSync(int picType, Uri uri) {
        byte[] picture = uri == null ? null : PictureUtil.readBytes(ContextUtil.get(), uri);
        if (picture == null) {
            return null;
        }
        IUploader.BizFile file = new IUploader.BizFile();
        file.fileContent = picture;
        file.bizType = BIZ_TYPE;
        file.fileId = String.valueOf(picType);
        IUploader.UploadResult result = UploaderFactory.getUploader().upload(Collections.singletonList(file));
        return result.successList.isEmpty() ? null : result.successList.get(0).key;
    }
}
