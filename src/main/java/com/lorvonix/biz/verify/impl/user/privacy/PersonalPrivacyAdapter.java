/*
 * Binds a list of privacy items to title rows, switch rows and link rows in a RecyclerView,
 * picking the row kind from each item's item type. A switch row shows the item's isOpen value as
 * the selected state of an ImageView. Tapping it disables the switch, may show a confirm dialog,
 * then asks UcService to update the authorization. The result callback writes the new state back
 * into the data and redraws the list. Any row's top text may end in a tappable icon that opens a
 * hint dialog; link rows and content subtitles route to the item's link URL, and taps are logged.
 */
package com.lorvonix.biz.verify.impl.user.privacy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.verify.UcService;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.user.privacy.bean.PersonalPrivacyDisplayData;
import com.lorvonix.biz.verify.impl.user.privacy.ui.CenterVeticalImageSpan;
import com.lorvonix.biz.verify.privacy.callback.OnAuthItemUpdateCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.xavier.XRouter;

import java.util.HashMap;

/**
 * @description: 个人隐私
 */
public class PersonalPrivacyAdapter extends RecyclerViewAdapter<PersonalPrivacyDisplayData> {
    /**
     * Used to inflate rows, build dialogs, route links and start activities, so it must be able to
     * start an activity.
     */
    private Context mContext;

    /**
     * Must match the values returned by getItemType(). Any value other than 1 or 2 inflates a
     * title row, but onBindViewHolder binds only 10000 as a title, so any other type gets a title
     * layout that is never filled.
     */
    public static final int TYPE_TITLE = 10000;
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_CONTENT_LINK = 2;

    /**
     * Row index of the last switch tapped. While it is still -1, updateAuthorize skips the
     * write-back to the data.
     */
    private int mPosition = -1;

    public PersonalPrivacyAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerViewHolder<PersonalPrivacyDisplayData> onCreateViewHolder(ViewGroup parent,
            int viewType) {
        RecyclerViewHolder holder;
        // Only the two content types are tested, so every other view type falls through to the
        // title layout.
        if (viewType != TYPE_CONTENT) {
            if (viewType != TYPE_CONTENT_LINK) {
                holder = new ItemViewTitleHolder(LayoutInflater.from(mContext).inflate(R.layout
                        .item_personal_privacy_title_layout, parent, false));
            } else {
                holder = new ItemLinkContentHolder(LayoutInflater.from(mContext).inflate(R.layout
                        .item_personal_privacy_content_link, parent, false));
            }
        } else {
            holder = new ItemViewContentHolder(LayoutInflater.from(mContext).inflate(R.layout
                    .item_personal_privacy_content_layout, parent, false));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the data item, so the casts in onBindViewHolder depend
        // on this matching the type used in onCreateViewHolder.
        return getItem(position).getItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_CONTENT:
                onBindContentHolder((ItemViewContentHolder) holder, position, getItem(position));
                break;
            case TYPE_CONTENT_LINK:
                onBindLinkContentHolder((ItemLinkContentHolder) holder, position, getItem(position));
                break;
            case TYPE_TITLE:
                onBindTitleHolder((ItemViewTitleHolder) holder, position, getItem(position));
                break;

            default:
                break;
        }
    }

    private void onBindTitleHolder(ItemViewTitleHolder holder,
            int position,
            PersonalPrivacyDisplayData data) {
        holder.topTitle.setText(data.getTopTitle());
        // Must run after setText because createClickableTv rebuilds the text from what the
        // TextView already holds. Each bind resets the text first, so the icon is never appended
        // twice.
        createClickableTv(holder.topTitle, data);
        if (TextUtils.isEmpty(data.getSubTitle())) {
            holder.bottomTitle.setVisibility(View.GONE);
        } else {
            holder.bottomTitle.setVisibility(View.VISIBLE);
            holder.bottomTitle.setText(data.getSubTitle());
        }
        // Only the first row hides the spacer, so a title at the top of the list has no gap above
        // it.
        holder.titleSpace.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    private void onBindContentHolder(ItemViewContentHolder holder,
            final int position,
            PersonalPrivacyDisplayData data) {
        holder.contentTop.setText(data.getTopTitle());
        createClickableTv(holder.contentTop, data);
        if (TextUtils.isEmpty(data.getSubTitle())) {
            holder.contentBottom.setVisibility(View.GONE);
        } else {
            holder.contentBottom.setVisibility(View.VISIBLE);
            // The subtitle is rendered as HTML, so its markup shows as formatting rather than as
            // literal tags.
            holder.contentBottom.setText(Html.fromHtml(data.getSubTitle()));
        }
        // Only an isOpen of exactly 1 counts as on; 0 or any other value shows the switch as off.
        boolean isOpened = false;
        if (data.getIsOpen() == 1) {
            isOpened = true;
        } else {
            isOpened = false;
        }
        holder.switchCompat.setSelected(isOpened);

        // Each bind sets a new listener, replacing the one left on a recycled view. With an empty
        // link URL a tap does nothing and nothing is logged.
        holder.contentBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.getLinkUrl())) {
                    //scheme 跳转
                    Uri uri = Uri.parse(data.getLinkUrl());
                    Intent intent = Router.route(mContext, uri);
                    mContext.startActivity(intent);

                    // 日志点击
                    YmmLogger.commonLog()
                            .page("privacy_settings")
                            .elementId("privacy_click")
                            .param("url", data.getLinkUrl())
                            .tap()
                            .enqueue();
                }
            }
        });

        holder.switchCompat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateAuthorize reads this shared field when the request is sent, so each result
                // updates the row whose switch started that request.
                mPosition = position;
                // The state is read before anything changes: selected means the permission is on
                // now, so this tap asks to turn it off.
                boolean isOpened = holder.switchCompat.isSelected();
                // Blocks repeat taps until a dialog choice or the update callback enables the
                // switch again.
                holder.switchCompat.setEnabled(false);

                // 日志点击
                YmmLogger.commonLog()
                        .page("privacy_settings")
                        .elementId("privacy_cell")
                        .param("authCode", data.getAuthCode())
                        .param("turn_flag", isOpened ? "off" : "on")
                        .tap()
                        .enqueue();

                // Turning off always goes through a dialog. Turning on shows a dialog only when
                // openContent is non-empty; otherwise the request is sent at once.
                if (isOpened) {
                    //请求关闭当前的权限
                    showCloseConfirmDialog(data.getCloseTips(),
                            data.getAuthCode(),
                            holder.switchCompat);
                } else {
                    //开启
                    //显示提示弹框
                    if (!TextUtils.isEmpty(data.getOpenContent())) {
                        showOpenConfirmDialog(data.getOpenTitle(),
                                data.getOpenContent(),
                                data.getAuthCode(),
                                holder.switchCompat);
                    } else {
                        updateAuthorize(data.getAuthCode(), true, holder.switchCompat);
                    }
                }
            }
        });
    }

    /**
     * clickPositive sends the request to turn the permission on. clickNegative only enables the
     * switch again and leaves its selected state unchanged.
     */
    private void showOpenConfirmDialog(final String title,
            String content,
            final long authcode,
            final View switchCompat) {
        VerifyCommontipsDialog commontipsDialog = new VerifyCommontipsDialog(mContext,
                title,
                content,
                "不同意",
                "同意");
        commontipsDialog.setDialogListener(new VerifyCommontipsDialog.CheckCommonDialogListener() {
            @Override
            public void clickPositive(View v) {
                updateAuthorize(authcode, true, switchCompat);
            }

            @Override
            public void clickNegative(View v) {
                switchCompat.setEnabled(true);
            }
        });
        commontipsDialog.show();
    }

    /**
     * Here the roles are the other way round: clickPositive only enables the switch again, and
     * clickNegative sends the request with switchStatus false to turn the permission off.
     */
    private void showCloseConfirmDialog(String closeTips,
            final long authcode,
            final View switchCompat) {
        VerifyCommontipsDialog commontipsDialog = new VerifyCommontipsDialog(mContext,
                "温馨提示",
                closeTips,
                "确认关闭",
                "取消");
        commontipsDialog.setDialogListener(new VerifyCommontipsDialog.CheckCommonDialogListener() {
            @Override
            public void clickPositive(View v) {
                switchCompat.setEnabled(true);
            }

            @Override
            public void clickNegative(View v) {
                updateAuthorize(authcode, false, switchCompat);
            }
        });
        commontipsDialog.show();
    }

    /**
     * Nothing is changed locally before the request. The callback always enables the view again.
     * On success it stores 1 or 0 in the item at the captured index and calls
     * notifyDataSetChanged, so the switch rebinds with its new selected state. On failure the
     * switch keeps its old state.
     */
    private void updateAuthorize(long authcode, final boolean switchStatus, final View switchView) {
        // Taken when updateAuthorize runs. On the dialog paths that is when the dialog button is
        // pressed, not when the switch was tapped.
        final int requestPosition = mPosition;
        OnAuthItemUpdateCallBack onAuthItemUpdateCallBack = new OnAuthItemUpdateCallBack() {
            @Override
            public void onResult(boolean result, HashMap<String, String> msg) {
                if (switchView != null) {
                    switchView.setEnabled(true);
                }
                if (result) {
                    if (getDataCopy() != null && requestPosition > -1) {
                        getDataCopy().get(requestPosition).setIsOpen(switchStatus ? 1 : 0);
                        notifyDataSetChanged();
                    }
                }
            }
        };
        ((UcService) ApiManager.getImpl(UcService.class)).updateAuthitem(mContext,
                authcode,
                switchStatus,
                onAuthItemUpdateCallBack,
                "privacy_settings");
    }

    /**
     * Holds the title row's views; binding reads the item from the adapter, so getData has nothing
     * to return.
     */
    class ItemViewTitleHolder extends RecyclerViewHolder {

        public TextView topTitle;
        public TextView bottomTitle;
        public View titleSpace;

        public ItemViewTitleHolder(View view) {
            super(view);
            topTitle = view.findViewById(R.id.top_title);
            bottomTitle = view.findViewById(R.id.bottom_title);
            titleSpace = view.findViewById(R.id.title_space);
        }


        @Override
        public Object getData() {
            return null;
        }
    }

    class ItemViewContentHolder extends RecyclerViewHolder {

        public TextView contentTop;
        public TextView contentBottom;
        /**
         * An ImageView stands in for the switch; its selected state is the on or off value shown
         * to the user.
         */
        public ImageView switchCompat;

        public ItemViewContentHolder(View view) {
            super(view);
            contentTop = view.findViewById(R.id.content_top);
            contentBottom = view.findViewById(R.id.content_bottom);
            switchCompat = view.findViewById(R.id.sw_right);
        }

        @Override
        public Object getData() {
            return null;
        }
    }

    private void onBindLinkContentHolder(ItemLinkContentHolder holder,
            final int position,
            PersonalPrivacyDisplayData item) {
        // Link rows use the same top text, icon and HTML subtitle handling as switch rows, but
        // have no switch.
        holder.contentTop.setText(item.getTopTitle());
        createClickableTv(holder.contentTop, item);

        if (TextUtils.isEmpty(item.getSubTitle())) {
            holder.contentBottom.setVisibility(View.GONE);
        } else {
            holder.contentBottom.setVisibility(View.VISIBLE);
            holder.contentBottom.setText(Html.fromHtml(item.getSubTitle()));
        }

        // The whole row container is the tap target. Routing goes through XRouter here, whereas
        // subtitle taps on switch rows use Router with an explicit startActivity.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getLinkUrl())) {
                    XRouter.resolve(mContext, item.getLinkUrl()).start(mContext);

                    // 日志点击
                    YmmLogger.commonLog()
                            .page("privacy_settings")
                            .elementId("privacy_secondary")
                            .param("url", item.getLinkUrl())
                            .tap()
                            .enqueue();

                }

            }
        });
    }

    /**
     * Holder for link rows; container is the view that receives the row tap.
     */
    private static class ItemLinkContentHolder extends RecyclerViewHolder {
        private final View container;
        public TextView contentTop;
        public TextView contentBottom;

        public ItemLinkContentHolder(View view) {
            super(view);
            container = view.findViewById(R.id.rl_container);
            contentTop = view.findViewById(R.id.content_top);
            contentBottom = view.findViewById(R.id.content_bottom);
        }

        @Override
        public Object getData() {
            return null;
        }
    }

    /**
     * Returns without changes when there is no popup text. Otherwise it appends two spaces and
     * puts an icon span on the last one, then puts a clickable span over that same range, so only
     * the icon opens the hint. Example: "Camera" (6 chars) becomes 8 chars with the icon covering
     * index 7 up to 8.
     */
    private void createClickableTv(TextView textView, PersonalPrivacyDisplayData item) {
        if (textView == null || item == null) {
            return;
        }
        if (StringUtil.isEmpty(item.getPopupExclamationInfo())) {
            return;
        }
        // Built from the plain string, so any spans already on the TextView's text are dropped.
        SpannableStringBuilder spannedString = new SpannableStringBuilder(textView.getText()
                .toString()).append("  ");
        CenterVeticalImageSpan vetImageSpan = new CenterVeticalImageSpan(mContext,
                R.drawable.icon_group);
        // The range covers just the final appended space, which the image span draws as the icon.
        int spanStart = spannedString.length() - 1;
        int spanEnd = spannedString.length();
        spannedString.setSpan(vetImageSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Read back from the builder, these equal spanStart and spanEnd, so the clickable span
        // lines up exactly with the icon.
        int start = spannedString.getSpanStart(vetImageSpan);
        int end = spannedString.getSpanEnd(vetImageSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //日志
                YmmLogger.commonLog()
                        .page("privacy_settings")
                        .elementId("recommond_rule")
                        .param("authCode", item.getAuthCode())
                        .tap()
                        .enqueue();
                //弹框
                showHintDialog(item.getPopupExclamationInfo(), item.getAuthCode());
            }
        };
        // Clears any clickable span already over the icon range, so a tap on the icon fires only
        // the span added below.
        ClickableSpan[] clickSpans = spannedString.getSpans(start, end, ClickableSpan.class);
        if (clickSpans.length != 0) {
            for (ClickableSpan clickableSpan1 : clickSpans) {
                spannedString.removeSpan(clickableSpan1);
            }
        }
        spannedString.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannedString);
        // ClickableSpan receives taps only when the TextView has a link movement method; without
        // this the icon would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows no dialog when the content is empty. Button clicks only log: clickPositive records the
     * click, and clickNegative does nothing.
     */
    private void showHintDialog(String content, final long authCode) {
        if (StringUtil.isEmpty(content)) {
            return;
        }
        VerifyCommontipsDialog commontipsDialog = new VerifyCommontipsDialog(mContext,
                "提示",
                content,
                null,
                "我知道了");
        commontipsDialog.setDialogListener(new VerifyCommontipsDialog.CheckCommonDialogListener() {
            @Override
            public void clickPositive(View v) {
                //点击日志
                YmmLogger.commonLog()
                        .page("privacy_settings")
                        .elementId("recommond_popup_button")
                        .param("authCode", authCode)
                        .tap()
                        .enqueue();
            }

            @Override
            public void clickNegative(View v) {

            }
        });
        commontipsDialog.show();
    }

}
