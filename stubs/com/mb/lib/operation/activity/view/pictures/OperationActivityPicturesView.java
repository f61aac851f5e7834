package com.mb.lib.operation.activity.view.pictures;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorvonix.lib.advert.data.AdvertParams;
import com.lorvonix.lib.advert.data.Advertisement;
import com.lorvonix.lib.advert.service.AdvertService;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.scheme.Router;

import java.util.List;

/**
 * Stand-in for the host's operation-picture view: the picture of the first ad the ad service holds
 * for the location code, which opens the ad's link on a tap; hidden when it holds none.
 */
public class OperationActivityPicturesView extends AppCompatImageView {

    public OperationActivityPicturesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocationCode(int locationCode) {
        AdvertService.load(new AdvertParams.Builder(new int[]{locationCode}).builder(), new AdvertService.Callback() {
            @Override
            public void onAdverts(List<Advertisement> adverts) {
                if (adverts.isEmpty()) {
                    setVisibility(GONE);
                    return;
                }
                final Advertisement advert = adverts.get(0);
                setVisibility(VISIBLE);
                ImageLoader.with(getContext()).load(advert.getPictureUrl()).into(OperationActivityPicturesView.this);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = Router.route(getContext(), Uri.parse(advert.getUrl()));
                        if (intent != null) {
                            getContext().startActivity(intent);
                        }
                    }
                });
            }
        });
    }
}
