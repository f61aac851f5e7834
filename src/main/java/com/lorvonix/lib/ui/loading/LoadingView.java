/*
 * Switches between a loading panel and an error panel, each holding a pluggable view next to a
 * text label. The loading view comes from a LoadingUIHandler; when inflated from XML with none
 * set, onFinishInflate installs a LoadingDefaultProgress. The error view comes from a
 * LoadingErrorUIHandler or a plain ImageView. isLoading decides which panel is visible and which
 * handler gets onStart or onStop, while isLoadend marks a finished success. Attributes set the
 * texts, sizes, colors and which side of its label each view sits on. Clicks on the chosen refresh
 * area restart loading and notify the OnLoadingRefreshListener.
 */
package com.lorvonix.lib.ui.loading;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonix.lib.ui.R;
import com.lorvonix.lib.ui.util.PixelUtil;

/**
 * Loading和error view
 */
public class LoadingView extends LinearLayout implements View.OnClickListener {

    private LoadingUIHandler mLoadingUIHandler;
    private LoadingErrorUIHandler mLoadingErrorUIHandler;

    private OnLoadingRefreshListener mOnLoadingRefreshListener;

    private LinearLayout layoutloading;
    private LinearLayout layouterror;
    private RelativeLayout rlayoutloading;
    private RelativeLayout rlayouterror;
    private RelativeLayout rlayoutrefresh;

    private View mLoadingView;
    private View mErrorView;
    private TextView txtloading;
    private TextView txterror;
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * constructor's context here.
     */
    private ParamsCreator paramsCreator = new ParamsCreator(getContext());

    /**
     * isLoading true shows the loading panel and hides the error panel; isLoadend is set only by
     * loadingSuccess and makes cancleLoading skip its handler notifications.
     */
    private boolean isLoading = false;
    private boolean isLoadend = false;

    private int loadingTextSpacing;
    private int errorTextSpacing;
    private DrawableDirection loadingDrawDirection = DrawableDirection.Top;
    private DrawableDirection errorDrawDirection = DrawableDirection.Top;
    /**
     * TARGET makes the refresh region and the error text clickable.
     */
    private ClickPait defaultClickPait = ClickPait.TARGET;

    //默认颜色
    private String defaultColor = "#FF353535";

    /**
     * Unlike the attribute constructor, this one neither inflates the layout nor reads attributes.
     */
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before intView, because findViewById only finds children
        // that already exist.
        inflate(context, R.layout.layout_ui_common_loading_layout, this);
        intView();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ui_common_loadingview);
        String loadingText = a.getString(R.styleable.ui_common_loadingview_loadingText);
        // Surrounding whitespace is trimmed; an empty result hides the label through setText.
        loadingText = (loadingText == null ? "" : loadingText.trim());
        setLoadingText(loadingText);

        // getDimension returns pixels; setTextSize converts them before applying.
        setLoadingTextSize((int) a.getDimension(R.styleable.ui_common_loadingview_loadingTextSize,
                paramsCreator.getDefaultTextSize()));

        ColorStateList loadingTextColor = a.getColorStateList(R.styleable.ui_common_loadingview_loadingTextColor);
        if (loadingTextColor == null) {
            setLoadingTextColor(Color.parseColor(defaultColor));
        } else {
            setLoadingTextColor(loadingTextColor);
        }

        // The loading spacing defaults to 0 px and the error spacing to 10 px.
        loadingTextSpacing = (int) a.getDimension(R.styleable.ui_common_loadingview_loadingTextSpacing, 0);
        // The attribute's integer maps 1 to 4 onto Top, Bottom, Left and Right.
        loadingDrawDirection = DrawableDirection.getDrawableDirection(a.getInt(R.styleable.ui_common_loadingview_loadingDrawableDirection, DrawableDirection.Top.getValue()));
        // setLoadingDrawablePadding reads the loadingDrawDirection field, so that field must be
        // assigned on the line before this call.
        setLoadingDrawablePadding(loadingTextSpacing);
        setLoadingDrawDirection(loadingDrawDirection);

        String errorText = a.getString(R.styleable.ui_common_loadingview_errorText);
        errorText = (errorText == null ? "" : errorText.trim());
        setErrorText(errorText);

        ColorStateList errorTextColor = a.getColorStateList(R.styleable.ui_common_loadingview_errorTextColor);
        if (errorTextColor == null) {
            setErrorTextColor(Color.parseColor(defaultColor));
        } else {
            setErrorTextColor(errorTextColor);
        }
        setErrorTextSize((int) a.getDimension(R.styleable.ui_common_loadingview_errorTextSize,
                paramsCreator.getDefaultTextSize()));

        errorTextSpacing = (int) a.getDimension(R.styleable.ui_common_loadingview_errorTextSpacing, 10);
        errorDrawDirection = DrawableDirection.getDrawableDirection(a.getInt(R.styleable.ui_common_loadingview_errorDrawableDirection, DrawableDirection.Top.getValue()));

        // -1 serves as the no-resource marker here and in setErrorDrawable(int).
        int errorDrawable = a.getResourceId(R.styleable.ui_common_loadingview_errorDrawable, -1);
        if (errorDrawable != -1) {
            //设置默认errorDrawable
            createImageView().setImageResource(errorDrawable);
        }

        // All attribute reads finish before recycling; the calls below use values already stored
        // in fields.
        a.recycle();

        // This relies on errorDrawDirection having been assigned from the attributes above.
        setErrorDrawablePadding(errorTextSpacing);
        setErrorDrawDirection(errorDrawDirection);

        // This binds the click listeners for the default refresh area.
        setRefreshClickPait(defaultClickPait);

        // 设置焦点
        setFocusable(true);
    }


    /**
     * 新建一个图片展示loading出错状态
     */
    public ImageView createImageView() {
        // The new ImageView replaces the current error view in the error panel. The error handler
        // is cleared, so state changes no longer call a handler whose view is no longer shown.
        ImageView imgView = new ImageView(getContext());
        setErrorView(imgView);
        mLoadingErrorUIHandler = null;
        return imgView;
    }


    public void setErrorDrawable(int errorDrawable) {
        if (errorDrawable == -1) {
            return;
        }
        // An existing ImageView is reused; otherwise a new one is created, which also drops any
        // error handler.
        if (mErrorView != null && mErrorView instanceof ImageView) {
            ((ImageView) mErrorView).setImageResource(errorDrawable);
        } else {
            createImageView().setImageResource(errorDrawable);
        }
    }

    public void setErrorDrawable(Drawable errorDrawable) {
        if (errorDrawable == null) {
            return;
        }
        if (mErrorView != null && mErrorView instanceof ImageView) {
            ((ImageView) mErrorView).setImageDrawable(errorDrawable);
        } else {
            createImageView().setImageDrawable(errorDrawable);
        }
    }

    public void setLoadingTextColor(int color) {
        setTextColor(txtloading, color);
    }

    public void setLoadingTextColor(ColorStateList color) {
        setTextColor(txtloading, color);
    }

    public void setErrorTextColor(int color) {
        setTextColor(txterror, color);
    }

    public void setErrorTextColor(ColorStateList color) {
        setTextColor(txterror, color);
    }

    /**
     * The int overloads reach this method boxed as Integer; a value of any other type is ignored.
     */
    private void setTextColor(TextView textup, Object color) {
        if (color instanceof Integer) {
            textup.setTextColor((int) color);
        } else if (color instanceof ColorStateList) {
            textup.setTextColor((ColorStateList) color);
        }
    }

    private void setLoadingTextSize(int size) {
        setTextSize(txtloading, size);
    }

    private void setErrorTextSize(int size) {
        setTextSize(txterror, size);
    }

    private void setTextSize(TextView textup, int size) {
        // The pixel size from the attributes goes through PixelUtil.px2dip, because the
        // one-argument setTextSize does not take pixels.
        textup.setTextSize(PixelUtil.px2dip(getContext(), size));// 换算成dp,转换成SP
    }


    public void setLoadingText(String text) {
        setText(txtloading, text);
    }

    public void setErrorText(String errorText) {
        setText(txterror, errorText);
    }

    private void setText(TextView textview, String text) {
        // Null or empty text hides the label instead of leaving a blank line, so loadingError()
        // with no text shows only the error view.
        if (!TextUtils.isEmpty(text)) {
            textview.setVisibility(View.VISIBLE);
            textview.setText(text);
        } else {
            textview.setVisibility(View.GONE);
        }
    }


    /**
     * This runs when the view is inflated from XML, so an inflated LoadingView starts in the
     * loading state with its handler already started.
     */
    @Override
    protected void onFinishInflate() {
        //设置默认Loading
        if (mLoadingUIHandler == null) {
            setmLoadingUIHandler(new LoadingDefaultProgress(getContext()));
        }
        startLoading();
        super.onFinishInflate();
    }

    /**
     * 绑定控件
     */
    private void intView() {
        layoutloading = (LinearLayout) findViewById(R.id.layoutloadingview);
        layouterror = (LinearLayout) findViewById(R.id.layouterrorview);
        rlayoutloading = (RelativeLayout) findViewById(R.id.rlayoutloading);
        rlayouterror = (RelativeLayout) findViewById(R.id.rlayouterror);
        rlayoutrefresh = (RelativeLayout) findViewById(R.id.rlayoutrefresh);
        txtloading = (TextView) findViewById(R.id.txtloading);
        txterror = (TextView) findViewById(R.id.txterror);
    }

    /**
     * Selects which parts of the error panel trigger a refresh; see setRefreshClickPait for the
     * mapping.
     */
    public enum ClickPait {ALL, TARGET, TEXT, BLANK}

    /**
     * 重新刷新监听
     */
    public interface OnLoadingRefreshListener {
        void OnLoadingRefresh();
    }

    /**
     * 设置重新刷新区域，点击事件
     *
     * @param clickPait 1,整体,2，错误文字区域,3错误text,其它（包括4），空白区域
     */
    public void setRefreshClickPait(ClickPait clickPait) {
        // Clearing every listener first ensures that switching areas leaves no click target from
        // an earlier choice.
        resetRefreshClickPait();
        switch (clickPait) {
            // ALL covers the whole error panel and the refresh region; unlike TARGET and TEXT, it
            // does not set a listener on the error text itself.
            case ALL:
                rlayouterror.setOnClickListener(this);
                rlayoutrefresh.setOnClickListener(this);
                break;
            case BLANK:
                rlayouterror.setOnClickListener(this);
                break;
            case TEXT:
                txterror.setOnClickListener(this);
                break;
            case TARGET:
                rlayoutrefresh.setOnClickListener(this);
                txterror.setOnClickListener(this);
                break;
        }
    }

    private void resetRefreshClickPait() {
        rlayoutrefresh.setOnClickListener(null);
        txterror.setOnClickListener(null);
        rlayouterror.setOnClickListener(null);
    }


    /**
     * isLoadend is cleared so that a later cancleLoading will again stop the active handler.
     */
    private void startLoading() {
        isLoading = true;
        isLoadend = false;
        setState();
    }

    /**
     * Exactly one panel is visible at a time. The loading handler is notified before the error
     * handler.
     */
    private void setState() {
        rlayoutloading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        rlayouterror.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        setLoadingState();
        setErrorState();
    }

    /**
     * The error handler is started while the error panel shows and stopped while the loading panel
     * shows.
     */
    private void setErrorState() {
        if (mLoadingErrorUIHandler != null) {
            if (isLoading) {
                mLoadingErrorUIHandler.onStop(this);
            } else {
                mLoadingErrorUIHandler.onStart(this);
            }
        }
    }

    private void setLoadingState() {
        if (mLoadingUIHandler != null) {
            if (isLoading) {
                mLoadingUIHandler.onStart(this);
            } else {
                mLoadingUIHandler.onStop(this);
            }
        }
    }

    /**
     * The whole view is hidden and only the loading handler is stopped; the error handler and the
     * panel visibility are left as they were.
     */
    public void loadingSuccess() {
        isLoading = false;
        isLoadend = true;
        setVisibility(View.GONE);
        setLoadingState();
    }

    public void loadingError() {
        loadingError(null);
    }

    public void loadingError(String errorText) {
        loadingError(errorText, null);
    }

    /**
     * The state switch runs before the text and extra are applied. obj is read by type: an Integer
     * is a drawable resource id, a Drawable is shown directly, and a LoadingErrorUIHandler
     * replaces the error view; any other type is ignored. For example, loadingError("Offline",
     * R.drawable.x) shows the error panel, the text, and that image.
     */
    public void loadingError(String errorText, Object obj) {
        isLoading = false;
        setState();
        setErrorText(errorText);
        if (obj != null) {
            if (obj instanceof Integer) {
                setErrorDrawable((int) obj);
            } else if (obj instanceof Drawable) {
                setErrorDrawable((Drawable) obj);
            } else if (obj instanceof LoadingErrorUIHandler) {
                setErrorUIHandler((LoadingErrorUIHandler) obj);
            }
        }
    }

    /**
     * 取消loading
     */
    public void cancleLoading() {
        // isLoading is flipped so that the set*State call that follows sends onStop. While
        // loading, true becomes false and the loading handler stops; while showing an error, false
        // becomes true and the error handler stops.
        if (!isLoadend) {
            if (isLoading) {
                isLoading = false;
                setLoadingState();
            } else {
                isLoading = true;
                setErrorState();
            }
        }
        // Only references are cleared here; the child views stay inside their panels.
        mLoadingView = null;
        mErrorView = null;
        mLoadingUIHandler = null;
        mLoadingErrorUIHandler = null;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing. With one, loading restarts before the callback,
        // so the callback runs with the loading panel already shown.
        if (mOnLoadingRefreshListener != null) {
            // 重新启动loading
            startLoading();
            mOnLoadingRefreshListener.OnLoadingRefresh();
        }
    }


    public void setOnLoadingRefreshListener(OnLoadingRefreshListener mOnLoadingRefreshListener) {
        this.mOnLoadingRefreshListener = mOnLoadingRefreshListener;
    }


    //-----------------------------分割线------------------------------------------------------------------------

    /**
     * 设置error方向
     */
    public void setErrorDrawDirection(DrawableDirection drawableDirection) {
        // This repositions the views but does not store the direction in errorDrawDirection, which
        // setErrorDrawablePadding reads.
        setDrawableDirection(txterror, layouterror, drawableDirection);
    }

    /**
     * 设置loading方向
     */
    public void setLoadingDrawDirection(DrawableDirection drawableDirection) {
        // This likewise leaves loadingDrawDirection unchanged, and setLoadingDrawablePadding reads
        // that field.
        setDrawableDirection(txtloading, layoutloading, drawableDirection);
    }

    /**
     * 设置Loading文字距离drawable padding
     */
    public void setLoadingDrawablePadding(int spacing) {
        setDrawablePadding(txtloading, loadingDrawDirection, spacing);
    }

    /**
     * 设置Error文字距离drawable padding
     */
    public void setErrorDrawablePadding(int spacing) {
        setDrawablePadding(txterror, errorDrawDirection, spacing);
    }

    /**
     * The spacing becomes the margin on the side of the text that faces the drawable, and every
     * other margin is set to 0; for example, Top with a spacing of 10 gives margins (0, 10, 0, 0).
     * The text's layout params must be RelativeLayout params.
     */
    public void setDrawablePadding(TextView txtup, DrawableDirection drawableDirection, int spacing) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txtup.getLayoutParams();
        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;
        switch (drawableDirection) {
            case Top:
                top = spacing;
                break;
            case Bottom:
                bottom = spacing;
                break;
            case Left:
                left = spacing;
                break;
            case Right:
                right = spacing;
                break;
            default:
                break;
        }
        params.setMargins(left, top, right, bottom);
        txtup.setLayoutParams(params);
    }

    public void setDrawableDirection(TextView textview, LinearLayout drawableview, DrawableDirection drawableDirection) {
        switch (drawableDirection) {
            case Top:
                setDrawableTop(textview, drawableview);
                break;
            case Bottom:
                setDrawableBottom(textview, drawableview);
                break;
            case Left:
                setDrawableLeft(textview, drawableview);
                break;
            case Right:
                setDrawableRight(textview, drawableview);
                break;
            default:
                break;
        }
    }

    /**
     * The text sits horizontally centred at the top, and the drawable container is placed below
     * it.
     */
    private void setDrawableBottom(TextView texttop, LinearLayout drawableview) {
        RelativeLayout.LayoutParams txtparams = (RelativeLayout.LayoutParams) texttop.getLayoutParams();
        removeAllRule(txtparams);
        txtparams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        texttop.setLayoutParams(txtparams);

        RelativeLayout.LayoutParams viewparams = (RelativeLayout.LayoutParams) drawableview.getLayoutParams();
        removeAllRule(viewparams);
        viewparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewparams.addRule(RelativeLayout.BELOW, texttop.getId());

        drawableview.setLayoutParams(viewparams);
    }

    /**
     * The drawable container sits horizontally centred at the top, and the text is placed below
     * it.
     */
    private void setDrawableTop(TextView texttop, LinearLayout drawableview) {
        RelativeLayout.LayoutParams txtparams = (RelativeLayout.LayoutParams) texttop.getLayoutParams();
        removeAllRule(txtparams);
        txtparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtparams.addRule(RelativeLayout.BELOW, drawableview.getId());

        texttop.setLayoutParams(txtparams);

        RelativeLayout.LayoutParams viewparams = (RelativeLayout.LayoutParams) drawableview.getLayoutParams();
        removeAllRule(viewparams);
        viewparams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        drawableview.setLayoutParams(viewparams);
    }

    /**
     * Both views are centred vertically, and the text is placed to the right of the drawable
     * container.
     */
    private void setDrawableLeft(TextView texttop, LinearLayout drawableview) {
        RelativeLayout.LayoutParams txtparams = (RelativeLayout.LayoutParams) texttop.getLayoutParams();
        removeAllRule(txtparams);
        txtparams.addRule(RelativeLayout.CENTER_VERTICAL);
        txtparams.addRule(RelativeLayout.RIGHT_OF, drawableview.getId());

        RelativeLayout.LayoutParams viewparams = (RelativeLayout.LayoutParams) drawableview.getLayoutParams();
        removeAllRule(viewparams);
        viewparams.addRule(RelativeLayout.CENTER_VERTICAL);

        drawableview.setLayoutParams(viewparams);
    }

    /**
     * Both views are centred vertically, and the drawable container is placed to the right of the
     * text.
     */
    private void setDrawableRight(TextView texttop, LinearLayout drawableview) {
        RelativeLayout.LayoutParams txtparams = (RelativeLayout.LayoutParams) texttop.getLayoutParams();
        removeAllRule(txtparams);
        txtparams.addRule(RelativeLayout.CENTER_VERTICAL);

        texttop.setLayoutParams(txtparams);

        RelativeLayout.LayoutParams viewparams = (RelativeLayout.LayoutParams) drawableview.getLayoutParams();
        removeAllRule(viewparams);
        viewparams.addRule(RelativeLayout.CENTER_VERTICAL);
        viewparams.addRule(RelativeLayout.RIGHT_OF, texttop.getId());

        drawableview.setLayoutParams(viewparams);
    }

    /**
     * 移除所有布局方式
     */
    private void removeAllRule(RelativeLayout.LayoutParams params) {
        // Each index in getRules is a rule verb, so clearing every nonzero entry wipes earlier
        // placement. Without this, a BELOW from one direction would stack with a RIGHT_OF from
        // another.
        int[] rules = params.getRules();
        int rulecount = rules.length;
        for (int i = 0; i < rulecount; i++) {
            if (rules[i] != 0) params.removeRule(i);
        }
    }

    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~view handler~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    /**
     * ui handler
     */
    public void setmLoadingUIHandler(LoadingUIHandler loadingHandler) {
        // A null handler is ignored and the current one is kept.
        if (loadingHandler == null) {
            return;
        }
        this.mLoadingUIHandler = loadingHandler;
        // The new handler is told the current state before its view is attached.
        setLoadingState();
        setmLoadingView(loadingHandler.getView());
    }

    private void setmLoadingView(View loadingview) {
        // A different view replaces the old one; passing the same view again is a no-op, which
        // avoids adding a child to the panel twice.
        if (mLoadingView != null && loadingview != null && mLoadingView != loadingview) {
            layoutloading.removeView(mLoadingView);
        }
        if (loadingview != null && mLoadingView != loadingview) {
            layoutloading.addView(loadingview);
            mLoadingView = loadingview;
        }
    }

    public void setErrorUIHandler(LoadingErrorUIHandler loadingErrorHandler) {
        if (loadingErrorHandler == null) {
            return;
        }
        // Unlike setmLoadingUIHandler, this does not notify the new handler of the current state.
        this.mLoadingErrorUIHandler = loadingErrorHandler;
        setErrorView(loadingErrorHandler.getView());
    }

    private void setErrorView(View errorview) {
        if (mErrorView != null && errorview != null && mErrorView != errorview) {
            layouterror.removeView(mErrorView);
        }
        if (errorview != null && mErrorView != errorview) {
            layouterror.addView(errorview);
            mErrorView = errorview;
        }
    }

    /**
     * 代表drawable位于text的方向
     */
    public enum DrawableDirection {
        /**
         * These values match the integers used by the direction attributes.
         */
        Top(1), Bottom(2), Left(3), Right(4);

        private int value;

        public int getValue() {
            return value;
        }

        DrawableDirection(int index) {
            value = index;
        }

        public static DrawableDirection getDrawableDirection(int i) {
            if (i == 1) {
                return DrawableDirection.Top;
            } else if (i == 2) {
                return DrawableDirection.Bottom;
            } else if (i == 3) {
                return DrawableDirection.Left;
            } else if (i == 4) {
                return DrawableDirection.Right;
            }
            // Any integer outside 1 to 4 yields null.
            return null;
        }
    }
}
