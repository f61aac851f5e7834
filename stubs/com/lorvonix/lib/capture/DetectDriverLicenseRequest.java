package com.lorvonix.lib.capture;

import com.google.gson.JsonObject;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import java.io.IOException;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Stand-in for the licence-recognition SDK's reading of a driving licence: the server reads the
 * licence on a picture uploaded before, named by its storage key.
 */
public class DetectDriverLicenseRequest {
    private final String picUrl;

    public DetectDriverLicenseRequest(String picUrl) {
        this.picUrl = picUrl;
    }

    /** Blocks until the server answers: its successful reply, or null when it read nothing. */
    public JsonObject executeSync() {
        try {
            JsonObject reply = ServiceManager.getService(Service.class).detect(this).execute().body();
            return reply != null && reply.get("result").getAsInt() == 1 ? reply : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    interface Service {
        @POST("capture/detectDriverLicense")
        Call<JsonObject> detect(@Body DetectDriverLicenseRequest request);
    }
}
