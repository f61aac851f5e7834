package com.lorvonix.biz.verify.impl.picker;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fentadex.logistics.verify.toolkit.invoke.ImageCaptureInvoke;
import com.fentadex.logistics.verify.toolkit.invoke.ImagePickInvoke;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Invoke;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.viewholder.Generator;

/**
 * Chooser of any certificate's picture, set up by the asking page: its titles, hint and sample,
 * which sources it offers, and the ids its taps are logged under; the result is the picture's uri.
 */
public class CommonPickChooser extends BasePickChooser<Uri> {

    public static final Generator<CommonPickChooser> GENERATOR =
            new Generator.RFL<CommonPickChooser>(CommonPickChooser.class, R.layout.verify_verify_choose_4_driver_vehicle_with_example_layout);

    /** chooseType: both sources, the camera only, or the album only. */
    private static final int CHOOSE_CAMERA = 1;
    private static final int CHOOSE_ALBUM = 2;
    /** The vehicle licence's picture type, the one type with a sample of its own. */
    private static final int TYPE_VEHICLE_LICENSE = 203;
    private static final int DIRECTION_BACK = 1;

    private String label;
    private String forceLabel;

    protected CommonPickChooser(View holderView) {
        super(holderView);
    }

    @Override
    protected Invoke<Context, Uri> cameraInvoke() {
        return new ImageCaptureInvoke();
    }

    @Override
    protected Invoke<Context, Uri> albumInvoke() {
        return new ImagePickInvoke();
    }

    /** The sheet's title. */
    public void setLabel(String label) {
        this.label = label;
        showTitle();
    }

    /** A title the page insists on, shown in place of the label. */
    public void setForceLabel(String forceLabel) {
        this.forceLabel = forceLabel;
        showTitle();
    }

    private void showTitle() {
        showText(R.id.tv_title, TextUtils.isEmpty(forceLabel) ? label : forceLabel);
    }

    public void setImageTitleLabel(String imageTitle) {
        showText(R.id.tv_image_title, imageTitle);
    }

    public void setHint(String hint) {
        showText(R.id.tv_hint, hint);
    }

    /** The sample of the picture's type and side (direction 1 the back). */
    public void setTipImage(int pictureType, Integer direction) {
        int sample;
        if (pictureType == TYPE_VEHICLE_LICENSE) {
            sample = R.drawable.picker_verify_image_vehicle_license_example;
        } else if (direction != null && direction == DIRECTION_BACK) {
            sample = R.drawable.picker_sample_back;
        } else {
            sample = R.drawable.picker_sample_front;
        }
        ((ImageView) findViewById(R.id.iv_sample)).setImageResource(sample);
    }

    public void setChooseType(int chooseType) {
        findViewById(R.id.btn_camera).setVisibility(chooseType == CHOOSE_ALBUM ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_album).setVisibility(chooseType == CHOOSE_CAMERA ? View.GONE : View.VISIBLE);
    }

    public void setCameraElementId(String elementId) {
        if (!TextUtils.isEmpty(elementId)) {
            cameraElementId = elementId;
        }
    }

    public void setAlbumElementId(String elementId) {
        if (!TextUtils.isEmpty(elementId)) {
            albumElementId = elementId;
        }
    }

    public void setCancelElementId(String elementId) {
        cancelElementId = elementId;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
