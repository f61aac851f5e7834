package com.lorvonix.biz.verify.impl.picker;

import android.app.Activity;
import android.content.Intent;

import com.fentadex.logistics.verify.toolkit.invoke.YmmActivityInvoke;
import com.lorvonix.lib.capture.DetectVehicleLicenseInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

/**
 * Takes a vehicle licence photo on DetectVehicleLicenseActivity, which uploads it and has it read;
 * the result is what the page collected, null when it was left without one.
 */
public class DetectVehicleLicenseInvoke extends YmmActivityInvoke<DetectVehicleLicenseInfo> {

    private String hint;
    private boolean enableOcrService = true;

    public DetectVehicleLicenseInvoke setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public DetectVehicleLicenseInvoke enableOcrService(boolean enable) {
        enableOcrService = enable;
        return this;
    }

    @Override
    protected Intent createRequest() {
        return new Intent(ContextUtil.get(), DetectVehicleLicenseActivity.class)
                .putExtra("param_hint", hint)
                .putExtra(DetectVehicleLicenseActivity.PARAM_EANABLE_OCR, enableOcrService);
    }

    @Override
    protected DetectVehicleLicenseInfo createResult(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK && data != null
                ? (DetectVehicleLicenseInfo) data.getParcelableExtra(DetectVehicleLicenseActivity.RESULT_DETECT_INFO) : null;
    }
}
