package com.mb.lib.dialog.manager.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.lorvonix.lib.network.core.ServiceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the host's dialog manager. Each registered pop-up gets a popup code (its order of
 * registration, from 1). When the host enters a page ({@link #enterPage}), the pop-ups registered
 * for it take turns in registration order: the manager posts the pop-up's request parameters as
 * JSON to its url() on the back end and hands the reply to show(Data) on the main thread; finish()
 * of that code moves on to the next. A failed request skips the pop-up. The tracker's reports go
 * to the Android log and are kept for {@link #reports()}.
 */
public class DialogManager implements DialogManagerService {

    private static final String TAG = "DialogManager";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Map<IDialogInfo, Integer> codes = new LinkedHashMap<>();
    private final Set<String> unregistered = new HashSet<>();
    private final List<String> reports = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IDialogInfo> queue = new ArrayList<>();
    private String page;
    private int showing;

    @Override
    public synchronized void register(IDialogInfo dialogInfo) {
        codes.put(dialogInfo, codes.size() + 1);
    }

    @Override
    public synchronized void unregister(String url, List<String> pages) {
        for (String page : pages) {
            unregistered.add(url + " on " + page);
        }
    }

    /** The host enters this page: its pop-ups take turns from the first. */
    public synchronized void enterPage(String page) {
        this.page = page;
        queue.clear();
        for (IDialogInfo info : codes.keySet()) {
            List<String> pages = info.pages();
            if (pages != null && pages.contains(page) && !unregistered.contains(info.url() + " on " + page)) {
                queue.add(info);
            }
        }
        showing = 0;
        next();
    }

    @Override
    public synchronized void finish(int popupCode) {
        if (popupCode == showing) {
            showing = 0;
            next();
        }
    }

    /** The tracker's reports so far, as "pv 3", "close 3 1" and the like. */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    @Override
    public Tracker tracker() {
        return new Tracker() {
            @Override
            public void pv(int popupCode) {
                report("pv " + popupCode);
            }

            @Override
            public void tap(int popupCode) {
                report("tap " + popupCode);
            }

            @Override
            public void close(int popupCode, int type) {
                report("close " + popupCode + " " + type);
            }

            @Override
            public void notShow(int popupCode) {
                report("notShow " + popupCode);
            }
        };
    }

    private synchronized void report(String report) {
        Log.i(TAG, report);
        reports.add(report);
    }

    private void next() {
        if (queue.isEmpty()) {
            return;
        }
        final IDialogInfo info = queue.remove(0);
        final int code = codes.get(info);
        final String forPage = page;
        showing = code;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String json = request(info, forPage);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (json == null) {
                            finish(code);
                        } else {
                            info.show(new Data(code, json));
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private static String request(IDialogInfo info, String page) {
        Map<String, Object> params = info.requestParams(page);
        String path = info.url().startsWith("/") ? info.url().substring(1) : info.url();
        Request request = new Request.Builder()
                .url(ServiceManager.baseUrl() + path)
                .post(RequestBody.create(JSON, new Gson().toJson(params == null ? Collections.emptyMap() : params)))
                .build();
        try (Response response = ServiceManager.client().newCall(request).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (IOException e) {
            Log.w(TAG, "pop-up request failed: " + info.url(), e);
            return null;
        }
    }
}
