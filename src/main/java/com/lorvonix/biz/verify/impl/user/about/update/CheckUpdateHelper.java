/*
 * checkUpdate lets only one check run at a time through the checking flag and moves the work to an
 * io thread. check asks the back end with the app's version name and, when there is an update,
 * streams the package through save, which posts a progress event for each chunk. The final event's
 * first number is -1 on any failure, 0 when there is no update and 1 after a download, with the
 * size in KB second.
 */
package com.lorvonix.biz.verify.impl.user.about.update;

import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;
import com.lorvonix.lib.util.FileUtils;
import com.lorvonix.lib.util.PackageUtils;
import com.mb.lib.network.core.Call;
import com.mb.lib.network.response.BizObjResponse;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Asks the back end whether a newer resource package than the app's version exists and downloads it
 * into the app's files (update/&lt;version&gt;), where it takes effect on the next start. Progress and
 * outcome go out on EventBus as {@link CheckUpdateResultEvent}s; a check asked for while one runs is
 * dropped.
 */
public class CheckUpdateHelper {

    public static final CheckUpdateHelper INSTANCE = new CheckUpdateHelper();

    /**
     * True from an accepted check until its result is built; compareAndSet lets only one of
     * several concurrent callers start a check.
     */
    private final AtomicBoolean checking = new AtomicBoolean();

    interface Service {
        @POST("ymm-userCenter-app/upgrade/checkUpdate")
        Call<BizObjResponse<UpdateInfo>> checkUpdate(@Body CheckRequest request);

        /**
         * Streaming keeps the body from being read into memory at once, so save can copy it chunk
         * by chunk.
         */
        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url);
    }

    static class CheckRequest implements IGsonBean {
        private final String version;

        CheckRequest(String version) {
            this.version = version;
        }
    }

    static class UpdateInfo implements IGsonBean {
        private boolean hasUpdate;
        private String version;
        private String packageUrl;
    }

    private CheckUpdateHelper() {
    }

    public void checkUpdate() {
        if (!checking.compareAndSet(false, true)) {
            return;
        }
        MBSchedulers.io().schedule(new Runnable() {
            @Override
            public void run() {
                CheckUpdateResultEvent.LoadingResultEvent result;
                try {
                    result = check();
                } catch (IOException | RuntimeException e) {
                    // Any IOException or runtime error, also one thrown while saving, becomes a
                    // failure with size 0.
                    result = new CheckUpdateResultEvent.LoadingResultEvent(-1, 0);
                }
                // Cleared before posting, so a subscriber that reacts to the result can start a
                // new check at once.
                checking.set(false);
                EventBus.getDefault().post(result);
            }
        });
    }

    private CheckUpdateResultEvent.LoadingResultEvent check() throws IOException {
        Service service = UcApi.getNetwork().getService(Service.class);
        BizObjResponse<UpdateInfo> reply = service.checkUpdate(
                new CheckRequest(PackageUtils.getVersionName(ContextUtil.get()))).execute().body();
        // A missing body, an unsuccessful reply or missing data all count as failure.
        if (reply == null || !reply.isSuccess() || reply.getData() == null) {
            return new CheckUpdateResultEvent.LoadingResultEvent(-1, 0);
        }
        UpdateInfo info = reply.getData();
        if (!info.hasUpdate) {
            return new CheckUpdateResultEvent.LoadingResultEvent(0, 0);
        }
        Response<ResponseBody> download = service.download(info.packageUrl).execute();
        if (!download.isSuccessful() || download.body() == null) {
            return new CheckUpdateResultEvent.LoadingResultEvent(-1, 0);
        }
        // For version "2.3.1" the file is filesDir/update/2.3.1; an existing file there is
        // overwritten.
        File file = new File(ContextUtil.get().getFilesDir(), "update/" + info.version);
        // The result of mkdirs is not checked; if the folder is missing, opening the stream throws
        // and the check ends as a failure.
        file.getParentFile().mkdirs();
        return new CheckUpdateResultEvent.LoadingResultEvent(1, save(download.body(), file));
    }

    /** Writes the package to file, posting the progress; gives its size in KB. */
    private static long save(ResponseBody body, File file) throws IOException {
        // contentLength is -1 when unknown, and -1 / 1024 is 0 in integer division, so progress
        // then shows a total of 0.
        long totalSize = body.contentLength() / 1024;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        boolean done = false;
        try {
            byte[] buffer = new byte[64 * 1024];
            long read = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                read += count;
                // Sizes are truncated to whole KB: 1500 bytes read is reported as 1.
                EventBus.getDefault().post(new CheckUpdateResultEvent.LoadingEvent(read / 1024, totalSize));
            }
            // Set only after the stream ends, so an exception while reading or writing leaves it
            // false.
            done = true;
            return read / 1024;
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
            if (!done) {
                // The partial file is removed, so no incomplete package stays under update/.
                file.delete();
            }
        }
    }
}
