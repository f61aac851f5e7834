/*
 * Shows the current role and forwards clicks on the whole view to a listener. setData hides the
 * view when both strings are empty, shows the role or the fallback text 未选择 when role is empty,
 * and shows the edit label only when roleName is non-empty. Clicks reach the listener only when
 * one is set and mCanEdit is true.
 */
package com.lorvonix.biz.verify.impl.driver.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.lib.ui.button.DelayClickLayout;

public class CurrentRoleView extends DelayClickLayout{

    private TextView currentRole;
    private TextView mTvEdit;

    private OnCurrentRoleListener mOnEidtRoleListener;
    private boolean mCanEdit = true;

    public CurrentRoleView(Context context) {
        this(context, null);
    }

    public CurrentRoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setDelayMillis(500);
        View root = LayoutInflater.from(context).inflate(R.layout.view_current_view_layout, this);
        currentRole = root.findViewById(R.id.current_role);
        mTvEdit = root.findViewById(R.id.tv_current_role_edit);
        // The handler checks the listener at click time, so setOnEidtRoleListener may be called
        // after construction; hiding the edit label does not block clicks on the view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEidtRoleListener != null && mCanEdit) {
                    mOnEidtRoleListener.onEditIdRole(v);
                }
            }
        });
    }

    public void setOnEidtRoleListener(OnCurrentRoleListener eidtRoleListener) {
        mOnEidtRoleListener = eidtRoleListener;
    }

    public void setData(String role, String roleName) {
        if(TextUtils.isEmpty(role)&&TextUtils.isEmpty(roleName)){
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
            currentRole.setText(TextUtils.isEmpty(role)? "未选择":role);
            if(TextUtils.isEmpty(roleName)){
                mTvEdit.setVisibility(GONE);
            }else{
                mCanEdit = true;
                mTvEdit.setVisibility(VISIBLE);
            }
        }
    }

    public interface OnCurrentRoleListener {
        void onEditIdRole(View view);
    }
}
