/*
 * Shows a full-width bottom sheet with camera, album and cancel buttons. A tap on camera or album
 * asks for that source's permission. Once the permission is granted, the tap is logged under
 * mPageName and the Invoke that yields the picture Uri goes to setChosen. The sheet is dismissed
 * on every tap, and cancel only dismisses it. A denied permission shows a toast and chooses
 * nothing.
 */
package com.lorvonix.biz.verify.datasource.impl.chooser;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.fentadex.logistics.verify.toolkit.invoke.ImagePickInvoke;
import com.fentadex.logistics.verify.toolkit.invoke.YmmActivityInvoke;
import com.fentadex.logistics.verify.util.CaptureFileUtils;
import com.fentadex.ymm.widget.dialog.BottomDialog;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.datasource.impl.ui.AvaterTakePhotoActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.chooser.DialogChooserHolder;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Invoke;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.viewholder.Generator;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.permission.MbPermission;
import com.lorvonix.lib.permission.PermissionItem;
import com.lorvonix.lib.permission.RequestResult;

import java.io.File;
import java.util.List;

/**
 * Bottom-sheet chooser of an avatar picture: a photo taken on AvaterTakePhotoActivity or a picture
 * from the album, each behind its permission; the chosen invoke gives the picture's uri.
 */
public class ImagePickAvatarChooser extends DialogChooserHolder<Invoke<Context, Uri>> {

    /**
     * Builds the chooser from verify_choose_avatar_layout, which must hold btn_camera, btn_album
     * and btn_cancel for the constructor to find them.
     */
    public static final Generator<ImagePickAvatarChooser> GENERATOR_4_ID =
            new Generator.RFL<ImagePickAvatarChooser>(ImagePickAvatarChooser.class, R.layout.verify_choose_avatar_layout);

    /** The page the chooser is shown on, for the tap log. */
    public String mPageName;

    private final View.OnClickListener clickL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_camera) {
                choose(Manifest.permission.CAMERA, "take_picture", new TakePhotoInvoke());
            } else if (id == R.id.btn_album) {
                choose(Manifest.permission.READ_EXTERNAL_STORAGE, "upload_photo", new ImagePickInvoke());
            }
            // This runs on every branch, so the sheet closes right after the permission request
            // starts; the grant callback must not rely on the sheet being open.
            dismiss();
        }
    };

    protected ImagePickAvatarChooser(View holderView) {
        super(holderView);
        findViewById(R.id.btn_camera).setOnClickListener(clickL);
        findViewById(R.id.btn_album).setOnClickListener(clickL);
        findViewById(R.id.btn_cancel).setOnClickListener(clickL);
    }

    /**
     * uploadWay only labels the log entry, and the invoke is passed on as it is. Nothing is chosen
     * until the permission is granted.
     */
    private void choose(String permission, final String uploadWay, final Invoke<Context, Uri> invoke) {
        MbPermission.with(getContext())
                .requestWithTopHint(new RequestResult() {
                    @Override
                    public void onGranted(List<String> grantedPermission) {
                        YmmLogger.commonLog().page(mPageName)
                                .elementId("choose_layer")
                                .tap()
                                .param("upload_way", uploadWay)
                                .enqueue();
                        setChosen(invoke);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission, List<String> permanentDeniedPermission) {
                        // Temporary and permanent denials get the same toast, and setChosen is not
                        // called.
                        ToastUtil.showToast(getContext(), getContext().getString(R.string.picker_no_permission));
                    }
                }, new PermissionItem(permission, null));
    }

    @Override
    protected Dialog onCreateDialog(Context context) {
        BottomDialog dialog = new BottomDialog.Builder(context)
                .setCancelable(true)
                .setDialogName("imagePickAvatarChooser")
                .create();
        dialog.setContentView(getView());
        // Stretches the content to the full screen width in pixels. This reads layout params that
        // the view only has once it is attached, so it must follow setContentView.
        getView().getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
        return dialog;
    }

    /**
     * Takes the avatar photo; the result is the photo's file uri, null when the page was left
     * without one.
     */
    private static class TakePhotoInvoke extends YmmActivityInvoke<Uri> {

        @Override
        protected Intent createRequest() {
            // Names a new file in the capture temp directory as avatar_, then the current
            // millisecond count, then .jpg. Nothing is inserted after the temp path, so that path
            // must already end with a separator.
            Uri output = Uri.fromFile(new File(CaptureFileUtils.getTempFilePath(ContextUtil.get()) + "avatar_" + System.currentTimeMillis() + ".jpg"));
            return new Intent(ContextUtil.get(), AvaterTakePhotoActivity.class).putExtra(MediaStore.EXTRA_OUTPUT, output);
        }

        @Override
        protected Uri createResult(int resultCode, Intent data) {
            // The Uri is read back from the result Intent, not from the one requested, so a
            // cancelled page and a missing extra both give null.
            return resultCode == Activity.RESULT_OK && data != null ? (Uri) data.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : null;
        }
    }
}
