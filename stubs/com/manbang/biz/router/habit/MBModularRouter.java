package com.manbang.biz.router.habit;

import com.lorvonix.lib.scheme.SchemeParser;
import com.lorvonix.lib.xavier.Router;
import com.lorvonix.lib.xavier.RouterRequest;
import com.lorvonix.lib.xavier.RouterResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's module router: a module registers a scheme parser or a sub-router per
 * key, and a request goes to the one of the key its subclass reads from it. A key nobody
 * registered leaves the response without an intent.
 */
public abstract class MBModularRouter implements Router {

    private final Map<String, SchemeParser> parsers = new HashMap<>();
    private final Map<String, Router> subRouters = new HashMap<>();

    protected void register(String key, SchemeParser parser) {
        parsers.put(key, parser);
    }

    protected void addSubRouter(String key, Router router) {
        subRouters.put(key, router);
    }

    protected abstract String parseKey(RouterRequest request);

    @Override
    public void route(RouterRequest request, RouterResponse response) {
        String key = parseKey(request);
        Router subRouter = subRouters.get(key);
        if (subRouter != null) {
            subRouter.route(request, response);
            return;
        }
        SchemeParser parser = parsers.get(key);
        if (parser != null) {
            response.intent = parser.parse(request.context, request.uri);
        }
    }
}
