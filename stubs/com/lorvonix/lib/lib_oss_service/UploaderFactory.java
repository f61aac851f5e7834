package com.lorvonix.lib.lib_oss_service;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvonix.lib.network.core.ServiceManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

/**
 * Stand-in for the host's object-storage service factory. Its uploader sends each file's bytes
 * to the server replacement, {@code POST <base>oss/upload?fileId=<id>&bizType=<business type>},
 * which answers {@code {"result":1,"key":"<storage key>"}} or a failure with its "errorMsg".
 */
public final class UploaderFactory {

    private static final IUploader UPLOADER = new HttpUploader();

    private UploaderFactory() {
    }

    public static IUploader getUploader() {
        return UPLOADER;
    }

    private static final class HttpUploader implements IUploader {

        private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

        @Override
        public UploadResult upload(List<? extends IBizFile> list) {
            UploadResult result = new UploadResult();
            for (IBizFile bizFile : list) {
                String error;
                try {
                    Request request = new Request.Builder()
                            .url(ServiceManager.baseUrl() + "oss/upload?fileId=" + Uri.encode(String.valueOf(bizFile.getFileId()))
                                    + "&bizType=" + Uri.encode(String.valueOf(bizFile.getBizType())))
                            .post(RequestBody.create(OCTET_STREAM, readBytes(bizFile)))
                            .build();
                    try (Response response = ServiceManager.client().newCall(request).execute()) {
                        JsonObject reply = parse(response.body() == null ? "" : response.body().string());
                        if (response.isSuccessful() && reply.has("result") && reply.get("result").getAsInt() == 1) {
                            result.successList.add(new SuccessFile(bizFile, reply.get("key").getAsString()));
                            continue;
                        }
                        error = reply.has("errorMsg") ? reply.get("errorMsg").getAsString()
                                : "HTTP " + response.code();
                    }
                } catch (IOException | RuntimeException e) {
                    error = e.getClass().getSimpleName() + ": " + e.getMessage();
                }
                result.failedList.add(new FailedFile(bizFile, error));
                if (result.failedMessage == null) {
                    result.failedMessage = error;
                }
            }
            return result;
        }

        private static byte[] readBytes(IBizFile bizFile) throws IOException {
            if (bizFile instanceof BizFile && ((BizFile) bizFile).fileContent != null) {
                return ((BizFile) bizFile).fileContent;
            }
            File file = bizFile.getFile();
            if (file == null && bizFile.getFilePath() != null) {
                String path = bizFile.getFilePath();
                file = new File("file".equals(Uri.parse(path).getScheme()) ? Uri.parse(path).getPath() : path);
            }
            if (file == null) {
                throw new IOException("no file to upload");
            }
            try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                return source.readByteArray();
            }
        }

        private static JsonObject parse(String body) {
            try {
                return JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }
}
