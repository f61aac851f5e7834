package com.lorvonix.biz.backend;

import com.google.gson.JsonObject;

/**
 * The server replacement's object storage: a file uploaded to UPLOAD (at most the state's
 * ossMaxBytes) is kept in memory and served back, as an image, from the URL returned as its key,
 * which names the file's business type and id.
 */
final class OssRoutes {
    static final String UPLOAD = "oss/upload";
    static final String FILES = "oss/files/";

    static JsonObject upload(BackendServer server, String query, byte[] body) {
        String fileId = null;
        String bizType = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("fileId=")) {
                    fileId = pair.substring("fileId=".length());
                } else if (pair.startsWith("bizType=")) {
                    bizType = pair.substring("bizType=".length());
                }
            }
        }
        if (fileId == null || fileId.isEmpty()) {
            return BackendServer.error("缺少文件编号");
        }
        if (body.length == 0) {
            return BackendServer.error("文件为空");
        }
        JsonObject state = server.state();
        if (state.has("ossMaxBytes") && body.length > state.get("ossMaxBytes").getAsLong()) {
            return BackendServer.error("文件超过大小上限");
        }
        JsonObject reply = BackendServer.success(null);
        reply.addProperty("key", server.store(FILES + (server.fileCount() + 1) + "-" + bizType + "-" + fileId + ".jpg", body));
        return reply;
    }
}
