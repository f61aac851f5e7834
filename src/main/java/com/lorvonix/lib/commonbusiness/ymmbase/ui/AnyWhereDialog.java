/*
 * Shows a title, a message and one confirm button as a view added straight to the window manager,
 * not through a dialog window. The setters only store text and the listener, and show() reads
 * them, so they must be called before show(). A static queue shared by every instance holds the
 * view currently on screen. A later show() from any instance first removes that view, and
 * dismiss() removes whatever view the queue holds, even one that another instance added.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import res.R;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Queue;

public class AnyWhereDialog {
    /**
     * Never holds more than one view: show() polls before it adds and dismiss() polls, so across
     * all instances the size stays 0 or 1.
     */
    private static Queue<View> sViewQueue = new LinkedList<>();
    private Context mContext;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private String positiveButtonText;
    private View.OnClickListener onClickListener;
    private String mTitle;
    private String mMessage;

    public AnyWhereDialog(Context context) {
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // The dim amount takes effect only together with FLAG_DIM_BEHIND, which is set below; 0.5
        // darkens the content behind by half.
        layoutParams.dimAmount = 0.5f;
        layoutParams.type = 2003;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }

    public void show() {
        View lastView = sViewQueue.poll();
        if (lastView != null) {
            windowManager.removeView(lastView);
        }
        // Inflating with a null parent ignores the root's XML layout attributes, so the
        // constructor's layoutParams alone size the window.
        View root = LayoutInflater.from(mContext).inflate(R.layout.layout_anywhere_dialog, null);
        sViewQueue.add(root);

        ((TextView) root.findViewById(R.id.tv_dialog_title)).setText(mTitle);
        ((TextView) root.findViewById(R.id.tv_dialog_message)).setText(mMessage);
        TextView confirmTv = (TextView) root.findViewById(R.id.tv_confirm);
        confirmTv.setText(positiveButtonText);
        // The wrapper reads onClickListener at click time, so a later setPositiveButton call still
        // changes what a click does. A click never removes the view by itself.
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        windowManager.addView(root, layoutParams);
    }

    public void dismiss() {
        View view = sViewQueue.poll();
        if (view != null) {
            windowManager.removeView(view);
        }
    }

    public void setPositiveButton(String string, View.OnClickListener listener) {
        positiveButtonText = string;
        this.onClickListener = listener;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
