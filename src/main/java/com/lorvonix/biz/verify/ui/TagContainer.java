/*
 * Lays out tag images in a FlowLayout. initTags first clears the old images and hides the
 * container for a null or empty list. Otherwise it adds one fixed-size image per tag and loads
 * that tag's picture into it.
 */
package com.lorvonix.biz.verify.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvonix.biz.verify.data.TagBean;
import com.lorvonix.biz.verify.impl.common.ui.mine.view.FlowLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.util.DensityUtil;

import java.util.List;

/**
 * The profile's tag images in rows; hidden when there are none.
 */
public class TagContainer extends FlowLayout {

    public TagContainer(Context context) {
        super(context);
    }

    public TagContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the tags; each image gets the tag's size in dp. */
    public void initTags(List<TagBean> tags) {
        // Clearing comes first so that an empty list leaves no stale images inside the hidden
        // container.
        removeAllViews();
        if (CollectionUtil.isEmpty(tags)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (TagBean tag : tags) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Width and height are converted from dp to pixels, so 20 dp on a density-2 screen
            // gives 40 px. FIT_XY stretches the picture to fill that box.
            addView(image, new LayoutParams(DensityUtil.dip2px(getContext(), tag.width),
                    DensityUtil.dip2px(getContext(), tag.height)));
            ImageLoader.with(getContext()).load(tag.imgUrl).into(image);
        }
    }
}
