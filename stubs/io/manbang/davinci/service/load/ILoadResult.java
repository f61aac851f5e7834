package io.manbang.davinci.service.load;

import android.view.View;

import com.google.gson.JsonObject;

/**
 * Stand-in for a card the dynamic-card engine loaded: its view and the model its script runs in.
 */
public interface ILoadResult {

    View getView();

    ViewModel getViewModel();

    interface ViewModel {

        void update(JsonObject data);

        void executeJs(String function, Object args);

        void executeJsWithJsonParam(String function, JsonObject param);
    }
}
