/*
 * A reusable bottom sheet with camera, album and cancel buttons. A camera or album tap first asks
 * for its permission; only when it is granted does the sheet record the choice, log the tap and
 * pass the subclass's invoke to setChosen. Any tap dismisses the sheet. The isCancel flag, raised
 * on each show and lowered by a camera or album tap, decides whether dismissing reports a cancel.
 */
package com.lorvonix.biz.verify.impl.picker;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentadex.ymm.widget.dialog.BottomDialog;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.lib.commonbusiness.ymmbase.chooser.DialogChooserHolder;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Invoke;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.permission.MbPermission;
import com.lorvonix.lib.permission.PermissionItem;
import com.lorvonix.lib.permission.RequestResult;
import com.lorvonix.lib.permission.helper.HintFormatter;
import com.lorvonix.lib.picker.picture.OnChooseCallback;

import java.util.List;

/**
 * Bottom-sheet chooser of a certificate picture, as the vehicle-licence one: camera or album, each
 * behind its permission, the chosen invoke handed on through setChosen; closing the sheet without
 * a choice, or a denied permission, is told to the OnChooseCallback.
 */
abstract class BasePickChooser<T> extends DialogChooserHolder<Invoke<Context, T>> {

    static final String TAKE_PICTURE = "take_picture";
    static final String UPLOAD_PHOTO = "upload_photo";

    /**
     * Both default to the same element id; a subclass can replace either so that camera and album
     * taps are logged apart.
     */
    protected String cameraElementId = "choose_layer";
    protected String albumElementId = "choose_layer";
    protected String cancelElementId;
    protected String region;
    private String pageName;
    private String referPageName;
    private String chooseName;
    private OnChooseCallback onChooseCallback;
    /**
     * True from each show until a camera or album tap. The dismiss listener reads it, so closing
     * the sheet by back or with the cancel button counts as a cancel.
     */
    private boolean isCancel;

    protected BasePickChooser(View holderView) {
        super(holderView);
        View.OnClickListener clickL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(v.getId());
            }
        };
        findViewById(R.id.btn_camera).setOnClickListener(clickL);
        findViewById(R.id.btn_album).setOnClickListener(clickL);
        findViewById(R.id.btn_cancel).setOnClickListener(clickL);
        addOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Reset on every show, so a sheet shown again after a choice still reports a
                // cancel if it is closed without one.
                isCancel = true;
            }
        });
        addOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isCancel && onChooseCallback != null) {
                    onChooseCallback.onChooseCancel();
                }
            }
        });
    }

    /** The invoke of the camera choice. */
    protected abstract Invoke<Context, T> cameraInvoke();

    /** The invoke of the album choice. */
    protected abstract Invoke<Context, T> albumInvoke();

    private void onButton(int id) {
        if (id == R.id.btn_camera) {
            // Cleared before dismiss below, so the dismiss listener does not report a cancel for
            // this tap.
            isCancel = false;
            choose(Manifest.permission.CAMERA, TAKE_PICTURE, cameraElementId);
        } else if (id == R.id.btn_album) {
            isCancel = false;
            choose(Manifest.permission.READ_EXTERNAL_STORAGE, UPLOAD_PHOTO, albumElementId);
        } else if (!TextUtils.isEmpty(cancelElementId)) {
            // The cancel button only logs, and only when a cancel element id is set; the cancel
            // report itself comes from the dismiss listener.
            log(cancelElementId, null);
        }
        // Runs for every button, right after the permission request starts rather than after its
        // result.
        dismiss();
    }

    private void choose(String permission, final String way, final String elementId) {
        MbPermission.with(getContext())
                .rationale(HintFormatter.getHint(permission, null))
                .requestWithTopHint(new RequestResult() {
                    @Override
                    public void onGranted(List<String> grantedPermission) {
                        // Not cleared on the next show, so it holds the last granted way.
                        chooseName = way;
                        log(elementId, way);
                        // The way string picks the invoke: take_picture gives cameraInvoke,
                        // upload_photo gives albumInvoke.
                        setChosen(TAKE_PICTURE.equals(way) ? cameraInvoke() : albumInvoke());
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission, List<String> permanentDeniedPermission) {
                        // Denied and permanently denied permissions are reported alike; chooseName
                        // is left unchanged and nothing is chosen.
                        if (onChooseCallback != null) {
                            onChooseCallback.onPermissionDenied();
                        }
                    }
                }, new PermissionItem(permission, null));
    }

    private void log(String elementId, String way) {
        // Without a page name no tap is logged at all; a cancel tap is logged with a null
        // upload_way.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        YmmLogger.commonLog().page(pageName)
                .elementId(elementId)
                .refer(referPageName)
                .tap()
                .param("upload_way", way)
                .param("region", region)
                .enqueue();
    }

    public void setOnChooseCallback(OnChooseCallback onChooseCallback) {
        this.onChooseCallback = onChooseCallback;
    }

    /** Null until a permission is granted; then take_picture or upload_photo. */
    public String getChooseName() {
        return chooseName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setReferPageName(String referPageName) {
        this.referPageName = referPageName;
    }

    /** The certificate's supplier under the sample; none hides the line. */
    public void setSupplier(String supplier) {
        showText(R.id.tv_tip, supplier);
    }

    /** Shows the text in the view, or hides the view when there is none. */
    protected void showText(int viewId, String text) {
        TextView view = (TextView) findViewById(viewId);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    @Override
    protected Dialog onCreateDialog(Context context) {
        // Cancelable, so closing the sheet by back goes through the dismiss listener as a cancel;
        // the dialog is named after the runtime subclass, such as CommonPickChooser.
        BottomDialog dialog = new BottomDialog.Builder(context)
                .setCancelable(true)
                .setDialogName(getClass().getSimpleName())
                .create();
        dialog.setContentView(getView());
        // Stretches the sheet to the full display width, for example 1080 pixels on a screen 1080
        // pixels wide.
        getView().getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
        return dialog;
    }
}
