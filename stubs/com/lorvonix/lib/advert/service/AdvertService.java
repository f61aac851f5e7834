package com.lorvonix.lib.advert.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvonix.lib.advert.data.AdvertNetModel;
import com.lorvonix.lib.advert.data.AdvertParams;
import com.lorvonix.lib.advert.data.Advertisement;
import com.lorvonix.lib.network.core.ServiceManager;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the ad service that ad views load their ads from and report to. load asks the server
 * replacement for the ads of the asked positions (advert-web/user/getAdvertByPosition, whose state
 * starts from adverts.json beside this class) and hands on those of its reply, in the reply form of
 * the ad service ({"result":1,"list":[ads]}), on the main thread; none when it can't be had.
 * Reports (view, click, duration) go to the Android log.
 */
public final class AdvertService {

    private static final String TAG = "AdvertService";

    private AdvertService() {
    }

    public interface Callback {
        void onAdverts(List<Advertisement> adverts);
    }

    public static void load(AdvertParams params, final Callback callback) {
        JsonObject request = new JsonObject();
        request.add("positionCode", new Gson().toJsonTree(params.getPositionCodes()));
        ServiceManager.client().newCall(new Request.Builder()
                .url(ServiceManager.baseUrl() + "advert-web/user/getAdvertByPosition")
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), request.toString()))
                .build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "no ad data", e);
                answer(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                answer(callback, response.body() == null ? null : response.body().string());
            }
        });
    }

    /** Hands the ads of the server's reply (none when it has no reply) to the callback on the main thread. */
    private static void answer(final Callback callback, String reply) {
        final List<Advertisement> adverts = AdvertNetModel.handleDate(reply);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdverts(adverts);
            }
        });
    }

    public static void report(String event, Advertisement advert, String page, long durationMillis) {
        Log.i(TAG, event + " ad=" + advert.getId() + " position=" + advert.getPositionCode()
                + " page=" + page + (durationMillis > 0 ? " duration=" + durationMillis : ""));
    }
}
