package com.lorvonix.lib.advert.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorvonix.lib.advert.data.AdvertNetModel;
import com.lorvonix.lib.advert.data.AdvertParams;
import com.lorvonix.lib.advert.data.Advertisement;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okio.Okio;

/**
 * Stand-in for the ad service that ad views load their ads from and report to. The ads of every
 * position are the server's data in adverts.json beside this class, in the reply form of the ad
 * service ({"result":1,"list":[ads]}); load keeps those of the asked positions and answers on the
 * main thread, as a network reply would. Reports (view, click, duration) go to the Android log.
 */
public final class AdvertService {

    private static final String TAG = "AdvertService";

    private AdvertService() {
    }

    public interface Callback {
        void onAdverts(List<Advertisement> adverts);
    }

    public static void load(AdvertParams params, final Callback callback) {
        final List<Advertisement> adverts = new ArrayList<>();
        for (Advertisement advert : AdvertNetModel.handleDate(readData())) {
            for (int code : params.getPositionCodes()) {
                if (advert.getPositionCode() == code) {
                    adverts.add(advert);
                }
            }
        }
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

    /**
     * The server's ad data; null when it can't be read.
     */
    private static String readData() {
        try (InputStream in = AdvertService.class.getResourceAsStream("adverts.json")) {
            if (in == null) {
                return null;
            }
            return Okio.buffer(Okio.source(in)).readUtf8();
        } catch (IOException e) {
            Log.w(TAG, "no ad data", e);
            return null;
        }
    }
}
