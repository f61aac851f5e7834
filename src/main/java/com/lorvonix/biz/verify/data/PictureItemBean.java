package com.lorvonix.biz.verify.data;

import android.net.Uri;

import com.lorvonix.lib.lib_oss_service.IUploader;

import java.io.File;

/**
 * A picture to upload: its type, the local picture, and after the upload the key it got
 * (picContent). The type is its file id, so an upload result is matched back by type.
 */
public class PictureItemBean implements IUploader.IBizFile {
    private static final String BIZ_TYPE = "verify";

    public int picType;
    public String picContent;
    public Uri originPicUri;
    public Uri cropPicUri;

    public PictureItemBean(int picType, String picContent, Uri originPicUri) {
        this.picType = picType;
        this.picContent = picContent;
        this.originPicUri = originPicUri;
    }

    @Override
    public String getBizType() {
        return BIZ_TYPE;
    }

    @Override
    public String getFileId() {
        return String.valueOf(picType);
    }

    @Override
    public File getFile() {
        return null;
    }

    /**
     * The cropped picture when there is one, else the original; as a Uri string, which the uploader
     * resolves to a file. Null when neither is left.
     */
    @Override
    public String getFilePath() {
        Uri uri = cropPicUri != null ? cropPicUri : originPicUri;
        return uri == null ? null : uri.toString();
    }
}
