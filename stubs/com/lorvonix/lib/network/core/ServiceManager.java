package com.lorvonix.lib.network.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stand-in for the host network library's service factory: builds a Retrofit service whose methods
 * return {@link Call} (or the host's other name for it, com.mb.lib.network.core.Call), with Gson
 * bodies, against the back end at {@link #baseUrl()}.
 */
public class ServiceManager {
    /** The one setting of the stand-in: the back end's base URL, this machine by default. */
    public static final String BASE_URL_PROPERTY = "verify.server.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080/";

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static String baseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /** The one HTTP client of the stand-ins, so that they share its connections and threads. */
    public static OkHttpClient client() {
        return CLIENT;
    }

    public static <T> T getService(Class<T> service) {
        return create(CLIENT, service);
    }

    public static <T> T getService(CommonConfigFactory.Config config, Class<T> service) {
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(config.timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(config.timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(config.timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
        return create(client, service);
    }

    private static <T> T create(OkHttpClient client, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                .addCallAdapterFactory(new CallAdapter.Factory() {
                    @Override
                    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
                        Class<?> raw = getRawType(returnType);
                        if ((raw != Call.class && raw != com.mb.lib.network.core.Call.class)
                                || !(returnType instanceof ParameterizedType)) {
                            return null;
                        }
                        final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
                        return new CallAdapter<Object, Object>() {
                            @Override
                            public Type responseType() {
                                return bodyType;
                            }

                            @Override
                            public Object adapt(retrofit2.Call<Object> call) {
                                return new RetrofitCall<>(call);
                            }
                        };
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    /** One request; the outcome reaches the callback on the main thread. */
    private static class RetrofitCall<T> implements com.mb.lib.network.core.Call<T> {
        private final retrofit2.Call<T> call;

        RetrofitCall(retrofit2.Call<T> call) {
            this.call = call;
        }

        @Override
        public Response<T> execute() throws IOException {
            return new Response<>(call.execute());
        }

        @Override
        public void enqueue(Callback<T> callback) {
            enqueue(null, callback);
        }

        @Override
        public void enqueue(final Context context, final Callback<T> callback) {
            call.enqueue(new retrofit2.Callback<T>() {
                @Override
                public void onResponse(retrofit2.Call<T> c, final retrofit2.Response<T> response) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null && isAlive(context)) {
                                callback.onResponse(RetrofitCall.this, new Response<>(response));
                            }
                        }
                    });
                }

                @Override
                public void onFailure(retrofit2.Call<T> c, final Throwable t) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null && isAlive(context)) {
                                callback.onFailure(RetrofitCall.this, t);
                            }
                        }
                    });
                }
            });
        }
    }

    /** False once the context is a finished activity: a reply for it is no longer delivered. */
    public static boolean isAlive(Context context) {
        return !(context instanceof Activity)
                || !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }
}
