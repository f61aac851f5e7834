package com.fentadex.ymm.widget.statusview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Wraps a content view and lays status views (loading, ...) over it, each shown and hidden by its
 * provider's key.
 */
public class StatusView extends FrameLayout {

    private final Map<String, Provider> providers = new LinkedHashMap<>();
    private final Map<String, View> statusViews = new LinkedHashMap<>();

    private StatusView(Context context) {
        super(context);
    }

    /**
     * Shows the status view of the key, created on first use; an unknown key does nothing.
     */
    public void show(String key) {
        Provider provider = providers.get(key);
        if (provider == null) {
            return;
        }
        View view = statusViews.get(key);
        if (view == null) {
            view = provider.createView(this);
            statusViews.put(key, view);
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.setVisibility(VISIBLE);
    }

    public void hide(String key) {
        View view = statusViews.get(key);
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    /**
     * Makes the view of one status.
     */
    public interface Provider {
        String getKey();

        View createView(ViewGroup parent);
    }

    public static class Builder {

        private final Map<String, Provider> providers = new LinkedHashMap<>();

        public Builder addProvider(Provider provider) {
            providers.put(provider.getKey(), provider);
            return this;
        }

        /**
         * The content keeps its layout params inside the status view.
         */
        public StatusView build(View content) {
            StatusView statusView = new StatusView(content.getContext());
            statusView.providers.putAll(providers);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            statusView.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (params != null) {
                statusView.setLayoutParams(params);
            }
            return statusView;
        }
    }
}
