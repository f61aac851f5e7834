package com.lorvonix.lib.commonbusiness.ymmbase.network.callback;

import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.network.core.Call;

/**
 * A {@link YmmBizCallback} that shows nothing: errors are only logged, and the answer may be left
 * unread.
 */
public class YmmSilentCallback<T> extends YmmBizCallback<T> {

    public YmmSilentCallback() {
        super(null);
    }

    @Override
    public void onBizSuccess(T response) {
    }

    @Override
    public void onError(Call<T> call, ErrorInfo error) {
        LogUtil.d("YmmSilentCallback", "request failed: " + error.getMessage());
    }
}
