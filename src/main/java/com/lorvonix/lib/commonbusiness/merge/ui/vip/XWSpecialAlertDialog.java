/*
 * Builds a centred promotional alert dialog from settings gathered on a Builder. Callers chain the
 * Builder setters and then call create(), which passes the Builder to the constructor. The
 * constructor reads every field once, sets up the window, inflates the layout and shows or hides
 * each view to match. Changing the Builder after create() therefore has no effect on a dialog
 * already built. The positive and negative buttons only forward taps to the caller's
 * DialogInterface.OnClickListener with BUTTON_POSITIVE or BUTTON_NEGATIVE; they do not dismiss the
 * dialog themselves.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.vip;

import app.config.R;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.fentadex.ymm.widget.dialog.XWBaseDialog;
import com.lorvonix.lib.loader.ImageLoader;

public class XWSpecialAlertDialog extends XWBaseDialog {
    /**
     * Protected, so dialogs are made through Builder.create(). If the dialog has no window, it
     * closes its trace markers and then throws IllegalStateException before any view is set up.
     */
    protected XWSpecialAlertDialog(final Builder builder) {
        super(builder.getContext(), R.style.NobackDialog);
        AppMethodBeat.i(400427);
        AppMethodBeat.i(403276);
        // Android requires window features to be requested before setContentView is called, so
        // this must stay ahead of the inflate below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Window is null!");
            AppMethodBeat.o(403276);
            AppMethodBeat.o(400427);
            throw illegalStateException;
        }

        window.setGravity(Gravity.CENTER);
        // The transparent background, zero padding and MATCH_PARENT width let the inflated
        // layout's own shape fill the full window width.
        window.getDecorView().setBackgroundResource(android.R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);

        View contentView = LayoutInflater.from(builder.getContext()).inflate(R.layout.dlg_vip_promotion, null, false);
        setContentView(contentView);

        setDialogName(builder.dialogName);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);

        // 头部icon
        ImageView iconView = findViewById(R.id.iv_icon);
        // The icon is shown only for a non-empty URL; otherwise it is GONE and takes no space.
        if (!TextUtils.isEmpty(builder.topIconUrl)) {
            ImageLoader.with(builder.getContext()).load(builder.topIconUrl).into(iconView);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        TextView titleTv = findViewById(R.id.tv_title);

        //set title message
        if (builder.title != null) {
            // The title is tested only against null, so an empty string still shows the title view
            // with no text, unlike the message and button checks, which use TextUtils.isEmpty.
            titleTv.setText(builder.title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        //set dialog message
        TextView msgTv = findViewById(R.id.tv_msg);
        // For a null or empty message, the view's visibility is left unchanged and it keeps the
        // layout's own text and gravity; messageGravity is applied only together with a message.
        if (!TextUtils.isEmpty(builder.message)) {
            msgTv.setText(builder.message);
            msgTv.setGravity(builder.messageGravity);
        }

        // 单按钮
        TextView posBtn = findViewById(R.id.btn_pos);
        final View singleBtnBottomSpace = findViewById(R.id.single_btn_bottom_space);
        if (!TextUtils.isEmpty(builder.posText)) {
            posBtn.setVisibility(View.VISIBLE);
            posBtn.setText(builder.posText);
            singleBtnBottomSpace.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(builder.posBackground)) {
                GradientDrawable posGradientDrawable = new GradientDrawable();

                // 4dp is converted to pixels for the current density: on a display with density
                // 3.0 the radius is 12px.
                posGradientDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                                builder.getContext().getResources().getDisplayMetrics()));
                // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException on any other string, which would abort construction of
                // the dialog.
                posGradientDrawable.setColor(Color.parseColor(builder.posBackground));

                posBtn.setBackground(posGradientDrawable);
            }

            // One listener instance is kept so the same callback can also be attached to the whole
            // content view below.
            View.OnClickListener posBtnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(400423);
                    AppMethodBeat.i(403229);
                    if (builder.posClickL != null) {
                        builder.posClickL.onClick(XWSpecialAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                    AppMethodBeat.o(403229);
                    AppMethodBeat.o(400423);
                }
            };

            posBtn.setOnClickListener(posBtnClickListener);

            if (builder.expandClickAreaToAll) {
                // 按钮下没有按钮时，整个区域可点击
                if (TextUtils.isEmpty(builder.negText) && !TextUtils.isEmpty(builder.posText) && builder.posClickL != null) {
                    contentView.setOnClickListener(posBtnClickListener);
                }
            }
        } else {
            // With no positive text, the button and its bottom spacer are both hidden.
            singleBtnBottomSpace.setVisibility(View.GONE);
            posBtn.setVisibility(View.GONE);
        }

        // 双按钮
        final TextView negBtn = findViewById(R.id.btn_neg);
        if (!TextUtils.isEmpty(builder.negText)) {
            // This runs after the positive block and overrides its spacer setting: with posText
            // "OK" and negText "Cancel" the spacer ends up GONE. Reordering the two blocks would
            // change the layout.
            singleBtnBottomSpace.setVisibility(View.GONE);
            negBtn.setVisibility(View.VISIBLE);
            negBtn.setText(builder.negText);

            if (!TextUtils.isEmpty(builder.negBackground)) {
                GradientDrawable negGradientDrawable = new GradientDrawable();

                negGradientDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                        builder.getContext().getResources().getDisplayMetrics()));
                negGradientDrawable.setColor(Color.parseColor(builder.negBackground));

                negBtn.setBackground(negGradientDrawable);
            }

            negBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(400424);
                    AppMethodBeat.i(403237);
                    if (builder.negClickL != null) {
                        builder.negClickL.onClick(XWSpecialAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    AppMethodBeat.o(403237);
                    AppMethodBeat.o(400424);
                }
            });
        } else {
            negBtn.setVisibility(View.GONE);
        }

        //close dialog
        View exitBtn = findViewById(R.id.btn_exit);
        // isShowClose defaults to false, so the close button is hidden unless
        // setShowCloseBtn(true) was called. It only dismisses the dialog and calls neither button
        // listener.
        if (builder.isShowClose) {
            exitBtn.setVisibility(View.VISIBLE);
            exitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(400425);
                    AppMethodBeat.i(403257);
                    dismiss();
                    AppMethodBeat.o(403257);
                    AppMethodBeat.o(400425);
                }
            });
        } else {
            exitBtn.setVisibility(View.GONE);
        }

        AppMethodBeat.o(403276);
        AppMethodBeat.o(400427);
    }

    /**
     * Holds the dialog settings until create(); every setter returns this so calls can be chained.
     */
    public static class Builder {

        private CharSequence title = null;
        private CharSequence message = null;
        private CharSequence posText = null;
        private CharSequence negText = null;
        private Context context;
        private String dialogName;
        private DialogInterface.OnClickListener posClickL = null;
        private DialogInterface.OnClickListener negClickL = null;
        /**
         * One flag drives both back-key cancelling and cancelling on an outside touch.
         */
        private boolean cancelable = true;

        private boolean isShowClose;

        private String posBackground;
        private String negBackground;

        private String topIconUrl;

        /**
         * When set, this flag takes effect only for a single-button dialog that has a positive
         * listener.
         */
        private boolean expandClickAreaToAll = false;

        /**
         * Gravity.LEFT is used when setMessageGravity is not called.
         */
        private int messageGravity = Gravity.LEFT;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Builder setNegBackground(String negBackground) {
            this.negBackground = negBackground;

            return this;
        }

        public Builder setPosBackground(String posBackground) {
            this.posBackground = posBackground;

            return this;
        }

        public Builder setTopIconUrl(String topIconUrl) {
            this.topIconUrl = topIconUrl;

            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /*
        * 设置默认无关闭按钮
        * */
        public Builder setShowCloseBtn(boolean isShowClose) {
            this.isShowClose = isShowClose;
            return this;
        }

        /**
         * A null listener still shows the button when the text is non-empty, but tapping it then
         * does nothing.
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener clickListener) {
            posText = text;
            posClickL = clickListener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener clickListener) {
            negText = text;
            negClickL = clickListener;
            return this;
        }

        public Builder setDialogName(String dialogName) {
            this.dialogName = dialogName;
            return this;
        }

        public Builder setExpandClickAreaToAll(boolean expandClickAreaToAll) {
            this.expandClickAreaToAll = expandClickAreaToAll;

            return this;
        }

        public Builder setCancelable(boolean cancel) {
            this.cancelable = cancel;
            return this;
        }

        /**
         * Takes android.view.Gravity flags, which are passed straight to TextView.setGravity.
         */
        public Builder setMessageGravity(int messageGravity) {
            this.messageGravity = messageGravity;

            return this;
        }

        /**
         * Each call builds a new dialog from the current field values; it does not show the
         * dialog.
         */
        public XWSpecialAlertDialog create() {
            AppMethodBeat.i(400426);
            AppMethodBeat.i(403273);
            XWSpecialAlertDialog dialog = new XWSpecialAlertDialog(this);
            AppMethodBeat.o(403273);
            AppMethodBeat.o(400426);
            return dialog;
        }
    }
}
