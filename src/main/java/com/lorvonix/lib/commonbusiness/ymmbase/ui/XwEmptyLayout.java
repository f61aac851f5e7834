/*
 * Empty-state panel made of an inflated image, up to three text lines and a button. The
 * constructor reads the XML attributes once to set the image, the texts and the button, and falls
 * back to a default label when no text is given. Afterwards the setters and getters work on those
 * same child views directly. Images come either from a resource id or, through setImage, from a
 * URL handed to ImageLoader.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import res.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonix.lib.loader.ImageLoader;

public class XwEmptyLayout extends RelativeLayout {

    /**
     * 空状态图片
     */
    public static final int TYPE_TRUCK = 2;

    /**
     * 信息空状态图片
     */
    public static final int TYPE_INFO = 1;

    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private ImageView imageView;
    private Button button;

    public XwEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_xwempty, this);
        TypedArray typedArray = context.getResources().obtainAttributes(attrs, R.styleable.XwEmptyLayout);
        // When the image attribute is absent, ico_empty_image is used. A type of -1 means no type
        // attribute was set.
        int imageResId = typedArray.getResourceId(R.styleable.XwEmptyLayout_xwemptyImage, R.drawable.ico_empty_image);
        int type = typedArray.getInt(R.styleable.XwEmptyLayout_xwemptyType, -1);
        int labelRes = typedArray.getResourceId(R.styleable.XwEmptyLayout_empty_label, 0);
        int descriptionRes = typedArray.getResourceId(R.styleable.XwEmptyLayout_description, 0);
        int descriptionExtraRes = typedArray.getResourceId(R.styleable.XwEmptyLayout_description_extra, 0);
        int buttonTextRes = typedArray.getResourceId(R.styleable.XwEmptyLayout_button_text, 0);
        int buttonBackgroundRes = typedArray.getResourceId(R.styleable.XwEmptyLayout_button_background, 0);

        // For each line, a string-resource attribute wins over the plain text attribute. A
        // resource id of 0 means absent, and the plain attribute, which may be null, is used
        // instead.
        String text1 = labelRes != 0 ? getResources().getString(labelRes) : typedArray.getString(R.styleable.XwEmptyLayout_xwemptyText1);
        String text2 = descriptionRes != 0 ? getResources().getString(descriptionRes) : typedArray.getString(R.styleable.XwEmptyLayout_xwemptyText2);
        String text3 = descriptionExtraRes != 0 ? getResources().getString(descriptionExtraRes) : typedArray.getString(R.styleable.XwEmptyLayout_xwemptyText3);

        imageView = (ImageView) findViewById(R.id.iv_empty);
        textView1 = (TextView) findViewById(R.id.tv_empty_line1);
        textView2 = (TextView) findViewById(R.id.tv_empty_line2);
        textView3 = (TextView) findViewById(R.id.tv_empty_line3);
        button = (Button) findViewById(R.id.btn);

        if (buttonTextRes != 0) {
            button.setText(buttonTextRes);
        }
        if (buttonBackgroundRes != 0) {
            button.setBackgroundResource(buttonBackgroundRes);
        }
        // A set type overrides this image. Type 2 gives the same drawable as the default, and a
        // value other than 1 or 2 keeps the attribute image.
        imageView.setImageResource(imageResId);
        if (type != -1) {
            switch (type) {
                case TYPE_TRUCK:
                    imageView.setImageResource(R.drawable.ico_empty_image);
                    break;
                case TYPE_INFO:
                    imageView.setImageResource(R.drawable.icon_info_empty);
                    break;
            }
        }

        // Null or empty texts leave the line with whatever text the inflated layout gave it.
        if (!TextUtils.isEmpty(text1)) {
            textView1.setText(text1);
        }
        if (!TextUtils.isEmpty(text2)) {
            textView2.setText(text2);
        }
        if (!TextUtils.isEmpty(text3)) {
            textView3.setText(text3);
        }
        // Only when all three texts are empty does line one get the default label. For example, a
        // label alone leaves lines two and three as the layout has them.
        if (TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2) && TextUtils.isEmpty(text3)) {
            this.textView1.setText("暂无数据");
        }

        // Every attribute was read earlier, so recycling here loses nothing.
        typedArray.recycle();
    }

    public TextView getTextView1() {
        return textView1;
    }

    public TextView getTextView2() {
        return textView2;
    }

    public TextView getTextView3() {
        return textView3;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public Button getButton() {
        return button;
    }

    /**
     * Unlike the constructor, these setters apply null or empty text as well, which clears the
     * line.
     */
    public void setLabel(CharSequence charSequence) {
        textView1.setText(charSequence);
    }

    public void setDescription(CharSequence charSequence) {
        textView2.setText(charSequence);
    }

    public void setDescriptionExtra(CharSequence charSequence) {
        textView3.setText(charSequence);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Replaces any image set from a resource or a type. How a null or failing URL is handled is
     * left to ImageLoader.
     */
    public void setImage(String url) {
        ImageLoader.with(getContext())
                .load(url)
                .into(imageView);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setButtonBackground(int res) {
        button.setBackgroundResource(res);
    }
}
