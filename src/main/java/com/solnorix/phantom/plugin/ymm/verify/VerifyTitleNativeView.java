/*
 * Supplies a native title TextView that a host page embeds under the registered platform-view
 * name. init creates and styles the view once, then applies the title, bold flag and text size
 * from the parameters; getView returns that same view.
 */
package com.solnorix.phantom.plugin.ymm.verify;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvonix.lib.flutter.service.PlatformRegistrar;
import com.lorvonix.lib.flutter.service.ThreshPlatformViewService;

import java.util.Map;

@PlatformRegistrar(name = "verify_fta_component/title_view")
public class VerifyTitleNativeView extends ThreshPlatformViewService {
    private TextView titleView;

    protected VerifyTitleNativeView(Context context, int id, Object params) {
        super(context, id, params);
    }

    @Override
    protected void init(Context context, int id, Object params) {
        super.init(context, id, params);
        // The null check keeps an existing view and its styling if init runs again; only the
        // parameters are applied again.
        if (titleView == null) {
            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            titleView.setBackgroundColor(context.getResources().getColor(R.color.white));
            titleView.setTextColor(context.getResources().getColor(R.color.text_1a1a1a));
        }
        // params must be a Map holding a String title, a Boolean isBold and an Integer textSize.
        // Values of other types throw ClassCastException at the casts in updateTitleView.
        Map map = (Map) params;
        updateTitleView(map);
    }

    private void updateTitleView(Map<String, Object> map) {
        String title = (String) map.get("title");
        Boolean isBold = (Boolean) map.get("isBold");
        Integer textSize = (Integer) map.get("textSize");

        if (title != null) {
            titleView.setText(title);
        }
        // A missing key leaves the current value; bold can be turned on here but never turned back
        // off.
        if (isBold != null && isBold) {
            titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }
        if (textSize != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    @Override
    public View getView() {
        return this.titleView;
    }
}
