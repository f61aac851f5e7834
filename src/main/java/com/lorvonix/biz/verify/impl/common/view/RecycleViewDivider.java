/*
 * Item decoration that reserves a gap after each item of a linear RecyclerView and paints a
 * divider into that gap. The constructor chooses the look: the theme's list divider drawable, a
 * given drawable whose intrinsic height sets the gap, or a solid colour paint with a given
 * thickness. getItemOffsets sizes each gap, and onDraw fills the gaps between visible children in
 * the chosen orientation. Any orientation other than LinearLayoutManager VERTICAL or HORIZONTAL
 * throws during construction.
 */
package com.lorvonix.biz.verify.impl.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Description: RecycleView添加分割线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};//获取系统自带属性，需要以数组的方式传入
    private Drawable mDivider;
    private Paint mPaint;//Paint画笔，可以画线，也可以画图形
    private int mOrientation;//RecycleView的排列方向
    /**
     * The 2-pixel default applies only to the theme-drawable constructor. The other two
     * constructors overwrite it.
     */
    private int mDividerHeight = 2;//分割线的宽度或者高度

    public RecycleViewDivider(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {//检验传入的参数是否正确，LinearLayoutManager.HORIZONTAL RecycleView是水平方向的,Android自带常量
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.mOrientation = orientation;
        //通过Android自带的属性文件获取分割线，android.R.attr.listDivider
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        // The theme may supply no divider, in which case this is null; the draw loops check for
        // null before drawing.
        this.mDivider = a.getDrawable(0);
        a.recycle();
    }

    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // The gap becomes the drawable's intrinsic height. Drawable returns -1 when it has no
        // intrinsic height.
        mDividerHeight = mDivider.getIntrinsicHeight();
    }

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);
        this.mDividerHeight = dividerHeight;
        // The theme drawable loaded by the two-argument constructor stays set, so onDraw draws
        // that drawable and then fills the same rectangle with this paint.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Every item, including the last, gets the gap below it. For example, with a height of
            // 2, each item is followed by 2 pixels of space.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {//RecycleView为HORIZONTAL
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {//画RecycleView中item垂直方向的分割线
            drawVertical(c, parent);
        } else {//画RecycleView中item水平方向的分割线
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(@NonNull Canvas c, @NonNull RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // Vertical dividers span the RecyclerView's width between its left and right padding.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // 遍历RecycleView当前的子View（最后一个除外），循环画出分割线
        for (int i = 0; i < childCount - 1; ++i) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin; // child.getBottom()返回当前item底部位置，然后再加上子元素底部和父控件底部之间的距离，即bottomMargin
            final int bottom = top + mDividerHeight; //计算分割线的底部位置
            if (null != mDivider) {
                //绘制分割线（分割线为图片），参数为left top right bottom
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (null != mPaint) {
                //绘制分割线（通过画笔画出来的），参数为left, top, right, bottom
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    private void drawHorizontal(@NonNull Canvas c, @NonNull RecyclerView parent) {
        final int top = parent.getPaddingTop();
        // Horizontal dividers span the RecyclerView's height between its top and bottom padding.
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        // The loop stops before the last visible child, so the last child's gap stays empty; with
        // zero or one child, nothing is drawn.
        for (int i = 0; i < childCount - 1; ++i) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just past the child's right margin. For example, a right edge of
            // 300, a margin of 4 and a height of 2 give 304 to 306.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            if (null != mDivider) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (null != mPaint) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
