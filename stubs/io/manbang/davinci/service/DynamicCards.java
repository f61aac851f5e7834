package io.manbang.davinci.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.manbang.davinci.service.load.ILoadResult;

/**
 * Stand-in for the dynamic-card engine (see DavinciService): a card is a text view naming its
 * template and, once given data (update, or a script function called with data), that data.
 */
public final class DynamicCards implements DavinciService {

    @Override
    public ILoadResult loadView(Context context, String module, String template, String params) {
        final TextView card = new TextView(context);
        card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        card.setText(template);
        card.setTag(template);
        final ILoadResult.ViewModel model = new ILoadResult.ViewModel() {
            @Override
            public void update(JsonObject data) {
                card.setText(card.getTag() + " " + data);
            }

            @Override
            public void executeJs(String function, Object args) {
            }

            @Override
            public void executeJsWithJsonParam(String function, JsonObject param) {
                update(param);
            }
        };
        return new ILoadResult() {
            @Override
            public View getView() {
                return card;
            }

            @Override
            public ViewModel getViewModel() {
                return model;
            }
        };
    }
}
