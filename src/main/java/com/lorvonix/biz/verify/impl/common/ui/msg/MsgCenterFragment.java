/*
 * Inflates its layout through the outer inflater and embeds the conversation fragment returned by
 * the IM plug-in's chat service. A menu popup offers settings and customer service, each opening a
 * fixed IM link. The popup is built on first show and released in onDestroyView. onClick handles
 * both the title's more button and the two menu entries.
 */
package com.lorvonix.biz.verify.impl.common.ui.msg;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.PluginTabFragment;
import com.lorvonix.biz.verify.impl.common.ui.mine.utils.MessageHelper;
import com.lorvonix.lib.xavier.XRouter;
import com.solnorix.phantom.communication.CommunicationServiceManager;

/**
 * The message centre: a title bar with a menu button over the IM plug-in's conversation list. With
 * the argument "hideTitle" the host shows its own title bar and opens the menu through
 * showPopupWindow.
 */
public class MsgCenterFragment extends PluginTabFragment implements View.OnClickListener {
    /**
     * The method name passed to the chat service to get the conversation list fragment.
     */
    private static final String CONVERSATION_FRAGMENT = "messageConversationFragment";
    private static final String SETTING_URL = "ymm://im/setting";
    private static final String CUSTOMER_SERVICE_URL = "ymm://im/customerservice";

    private View mTitle;
    private PopupWindow mPopupWindow;

    /**
     * Use this factory so getOutterContext returns the host's context for inflating, colours and
     * routing.
     */
    public static MsgCenterFragment newInstance(Context context) {
        MsgCenterFragment fragment = new MsgCenterFragment();
        fragment.setOutterContext(context);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = getOutterInflater().inflate(R.layout.verify_msg_center_fragment, container, false);
        mTitle = root.findViewById(R.id.verify_msg_title);
        // The more button below is wired even when the title is hidden. In that case the host
        // opens the menu through showPopupWindow.
        if (getArguments() != null && getArguments().getBoolean("hideTitle", false)) {
            mTitle.setVisibility(View.GONE);
        }
        root.findViewById(R.id.verify_msg_more).setOnClickListener(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skips the embed when a fragment is already in the container, such as one the child
        // manager restored. This avoids stacking a second list. It also skips when the plug-in
        // isn't loaded, leaving the content empty.
        if (getChildFragmentManager().findFragmentById(R.id.verify_msg_content) != null
                || !MessageHelper.isImPluginLoaded()) {
            return;
        }
        Fragment conversations = (Fragment) CommunicationServiceManager.call(MessageHelper.CHAT_SERVICE,
                CONVERSATION_FRAGMENT, getOutterContext());
        if (conversations != null) {
            // replace keeps at most one fragment in the container.
            getChildFragmentManager().beginTransaction().replace(R.id.verify_msg_content, conversations).commit();
        }
    }

    /** Drops the menu down at the right, under the title bar or, when that is hidden, under the host's. */
    public void showPopupWindow() {
        View root = getView();
        if (root == null) {
            return;
        }
        // Built once and reused. The focusable flag and the background together with
        // outside-touchable let a touch outside the popup dismiss it.
        if (mPopupWindow == null) {
            View menu = getOutterInflater().inflate(R.layout.verify_msg_popup, null);
            menu.findViewById(R.id.verify_msg_menu_setting).setOnClickListener(this);
            menu.findViewById(R.id.verify_msg_menu_service).setOnClickListener(this);
            mPopupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(getOutterContext().getResources().getColor(R.color.white)));
            mPopupWindow.setOutsideTouchable(true);
        }
        int[] location = new int[2];
        root.getLocationInWindow(location);
        // Example: root at window y 200 with a visible 120-pixel title gives top 320. With the
        // title hidden, top is 200, just under the host's bar above the root.
        int top = location[1] + (mTitle.getVisibility() == View.VISIBLE ? mTitle.getHeight() : 0);
        mPopupWindow.showAtLocation(root, Gravity.TOP | Gravity.END, 0, top);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            // Cleared so a later showPopupWindow builds a new popup for the new view.
            mPopupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.verify_msg_more) {
            showPopupWindow();
            return;
        }
        // Any other id is a menu entry, which exists only after the popup was built, so the popup
        // is dismissed before routing.
        mPopupWindow.dismiss();
        // Every id other than the settings entry opens customer service.
        String url = id == R.id.verify_msg_menu_setting ? SETTING_URL : CUSTOMER_SERVICE_URL;
        // The link is resolved with the outer context but started from the activity.
        XRouter.resolve(getOutterContext(), url).start(getActivity());
    }
}
