package com.lorvonix.lib.lib_oss_service;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's object-storage upload service: uploads a list of files at once and
 * tells, per file, the storage key it got or why it failed.
 */
public interface IUploader {

    /**
     * Synchronous: returns once every file was tried.
     */
    UploadResult upload(List<? extends IBizFile> list);

    /**
     * A file to upload: a local file (or a path, which may be a file:// uri), its business type,
     * and the id the caller matches the result by.
     */
    interface IBizFile {
        File getFile();

        String getFilePath();

        String getBizType();

        String getFileId();
    }

    /**
     * A file given as a File or as bytes in memory (fileContent wins).
     */
    class BizFile implements IBizFile {
        public File file;
        public byte[] fileContent;
        public String bizType;
        public String fileId;

        @Override
        public File getFile() {
            return file;
        }

        @Override
        public String getFilePath() {
            return file == null ? null : file.getPath();
        }

        @Override
        public String getBizType() {
            return bizType;
        }

        @Override
        public String getFileId() {
            return fileId;
        }
    }

    class SuccessFile {
        public final IBizFile bizFile;
        /** The storage key the server gave the file. */
        public final String key;

        public SuccessFile(IBizFile bizFile, String key) {
            this.bizFile = bizFile;
            this.key = key;
        }
    }

    class FailedFile {
        public final IBizFile bizFile;
        public final String errorMsg;

        public FailedFile(IBizFile bizFile, String errorMsg) {
            this.bizFile = bizFile;
            this.errorMsg = errorMsg;
        }
    }

    class UploadResult {
        public final List<SuccessFile> successList = new ArrayList<>();
        public final List<FailedFile> failedList = new ArrayList<>();
        /** The first failed file's message, null when every file went up. */
        public String failedMessage;

        public boolean isUploadSuccess() {
            return failedList.isEmpty();
        }
    }
}
