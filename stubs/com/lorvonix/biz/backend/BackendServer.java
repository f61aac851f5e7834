package com.lorvonix.biz.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvonix.lib.advert.service.AdvertService;
import com.lorvonix.lib.network.core.ServiceManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okio.Okio;

/**
 * The server replacement: a small HTTP server on this machine standing in for the app's back end,
 * which can't be had. It holds one account's state, loaded from the data files beside this class
 * (their top-level keys together), and answers each path the plug-in calls from that state: reads
 * return the stored data, writes change it. Tests and the start run it in-process; {@link #start()} points ServiceManager's base URL at it.
 */
public class BackendServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String[] DATA_FILES = {"account.json", "verification.json", "usercenter.json"};
    static final String NO_DATA = "该账号没有这份资料";
    private static BackendServer running;

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JsonObject state;

    /** Answers one path: the reply is computed from the state and the request's JSON body. */
    interface Route {
        JsonObject answer(JsonObject state, JsonObject request);
    }

    /** Starts the server on a free port of 127.0.0.1 with the shipped state, or returns the running one. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            running = new BackendServer();
        }
        return running;
    }

    private BackendServer() throws IOException {
        reset();
        AccountRoutes.register(this);
        VerifyDataRoutes.register(this);
        VerifyStateRoutes.register(this);
        UserCenterRoutes.register(this);
        PopUpRoutes.register(this);
        SettingsRoutes.register(this);
        PickerRoutes.register(this);
        UcConfigRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        System.setProperty(ServiceManager.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Stops the server; the next {@link #start()} begins again from the shipped state. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** The account's state as the server holds it now. */
    public synchronized JsonObject state() {
        return state;
    }

    /** Puts the state back to the shipped data files. */
    public synchronized void reset() throws IOException {
        state = new JsonObject();
        for (String file : DATA_FILES) {
            InputStream in = BackendServer.class.getResourceAsStream(file);
            try {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(new InputStreamReader(in, UTF8))
                        .getAsJsonObject().entrySet()) {
                    state.add(entry.getKey(), entry.getValue());
                }
            } finally {
                in.close();
            }
        }
        // The ad service's data file holds the ads of every position.
        try (InputStream in = AdvertService.class.getResourceAsStream("adverts.json")) {
            state.add("adverts", JsonParser.parseReader(new InputStreamReader(in, UTF8)).getAsJsonObject().get("list"));
        }
        files.clear();
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = Okio.buffer(Okio.source(exchange.getRequestBody())).readByteArray();
        int code = 200;
        byte[] reply;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            Route route = routes.get(path);
            if (files.containsKey(path)) {
                reply = files.get(path);
                type = "image/jpeg";
            } else if (path.equals(OssRoutes.UPLOAD)) {
                reply = OssRoutes.upload(this, exchange.getRequestURI().getQuery(), body).toString().getBytes(UTF8);
            } else if (route == null) {
                code = 404;
                reply = error("no such path: " + path).toString().getBytes(UTF8);
            } else {
                JsonElement request = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, UTF8));
                reply = route.answer(state, request.isJsonObject() ? request.getAsJsonObject() : new JsonObject())
                        .toString().getBytes(UTF8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    /** Keeps an uploaded file under the path it is served from afterwards. */
    synchronized String store(String path, byte[] bytes) {
        files.put(path, bytes);
        return ServiceManager.baseUrl() + path;
    }

    /** Whether url is the URL of a file uploaded here. */
    synchronized boolean holds(String url) {
        String base = ServiceManager.baseUrl();
        return url.startsWith(base) && files.containsKey(url.substring(base.length()));
    }

    synchronized int fileCount() {
        return files.size();
    }

    /** The account's role, "driver" or "shipper", for replies that differ by role. */
    static String role(JsonObject state) {
        return state.has("role") ? state.get("role").getAsString() : "driver";
    }

    /** A successful reply carrying the fields of the stored data, or the lack of it. */
    static JsonObject stored(JsonObject data) {
        return data == null ? error(NO_DATA) : success(data);
    }

    /** A successful reply carrying the stored value under name, or the lack of it. */
    static JsonObject stored(String name, JsonElement value) {
        if (value == null) {
            return error(NO_DATA);
        }
        JsonObject reply = success(null);
        reply.add(name, value);
        return reply;
    }

    /** A successful reply carrying the fields of data. */
    static JsonObject success(JsonObject data) {
        JsonObject reply = data == null ? new JsonObject() : data.deepCopy();
        reply.addProperty("result", 1);
        return reply;
    }

    /** A business failure with its message for the user. */
    static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", 0);
        reply.addProperty("errorMsg", message);
        return reply;
    }
}
