package com.lorvonix.lib.lib_oss_service;

import java.io.File;

/**
 * Placeholder of the host's OSS upload library (lib_oss_service): only the file interface that the
 * plug-in's PictureItemBean implements, with the members SecretImageUploader calls on it. The
 * uploader itself is written separately and replaces this file.
 */
public interface IUploader {

    interface IBizFile {
        String getBizType();

        String getFileId();

        File getFile();

        String getFilePath();
    }
}
