/*
 * Shows the account's privacy authorization items in a vertical list. onCreate sets up the title
 * bar and RecyclerView, creates the adapter and then calls loadItems. loadItems posts an empty
 * body to the getAuthItems endpoint and, on success, hands the returned list to the adapter.
 */
package com.lorvonix.biz.verify.impl.user.privacy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.base.CommonActivity;
import com.lorvonix.biz.verify.impl.user.privacy.bean.PersonalPrivacyDisplayData;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.mb.lib.network.core.BizSafeCallback;
import com.mb.lib.network.core.Call;
import com.mb.lib.network.response.BizObjResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 隐私设置: the account's privacy authorization items as the back end holds them, each switched on
 * or off through PersonalPrivacyAdapter.
 */
public class PersonalPrivacyActivity extends CommonActivity {

    /**
     * Retrofit-style description of the one endpoint this page calls: the POST body is an
     * EmptyRequest and the reply wraps the item list.
     */
    interface Service {
        @POST("ymm-userCenter-app/privacy/getAuthItems")
        Call<BizObjResponse<List<PersonalPrivacyDisplayData>>> getAuthItems(@Body EmptyRequest request);
    }

    private PersonalPrivacyAdapter mAdapter;

    /**
     * Builds a plain intent for this page with no extras on it.
     */
    public static Intent buildIntent(Context context, Uri uri) {
        return new Intent(context, PersonalPrivacyActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_privacy);
        XwTitlebar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("隐私设置");
        titleBar.setLeftBack(this);
        RecyclerView list = findViewById(R.id.rv_privacy);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before loadItems runs, so the reply's callback always has
        // mAdapter to fill.
        mAdapter = new PersonalPrivacyAdapter(this);
        list.setAdapter(mAdapter);
        loadItems();
    }

    private void loadItems() {
        // The request runs asynchronously. Only onBizSuccess is overridden here, so on any other
        // outcome this code leaves the list as it was.
        UcApi.getNetwork().getService(Service.class).getAuthItems(new EmptyRequest())
                .enqueue(new BizSafeCallback<BizObjResponse<List<PersonalPrivacyDisplayData>>>(this) {
                    @Override
                    public void onBizSuccess(BizObjResponse<List<PersonalPrivacyDisplayData>> response) {
                        mAdapter.setData(response.getData());
                    }
                });
    }
}
