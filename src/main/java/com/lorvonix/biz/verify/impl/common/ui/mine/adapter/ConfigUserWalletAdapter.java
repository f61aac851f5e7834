/*
 * Binds wallet rows in the "mine" grid and routes a row tap through identity or violation checks
 * before navigating. bindData fills the name, value and optional superscript bubble, and wires two
 * clicks: the eye icon flips a stored show/hide preference, and the row click tracks, may stop at
 * an auth-intercept dialog, and then either opens the jump link (type 202) or calls
 * checkShipperDriverInfo. That method picks a network check by client type: consignor clients
 * query violations, others go to checkoutIdentity. Every failure or non-blocking answer falls back
 * to opening the item's jump link, so a failed check never strands the user.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mb.lib.dialog.common.MBCommonDialogHelper;
import com.mb.lib.dialog.common.button.NegativeButton;
import com.mb.lib.dialog.common.button.PositiveButton;
import com.mb.lib.dialog.common.core.MBDialog;
import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.mb.lib.network.core.BizSafeCallback;
import com.mb.lib.network.core.Call;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.UserCenterApi;
import com.lorvonix.biz.verify.impl.api.response.mine.CompleteIdentityResponse;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.common.utils.ClientUtil;
import com.lorvonix.biz.verify.impl.consignor.model.ConsignorViolationResp;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SharedPreferenceUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.tracker.service.pub.SpmUtil;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.xavier.XRouter;

import java.util.List;
import java.util.regex.Pattern;

public class ConfigUserWalletAdapter extends ConfigUserCenterToolsAdapter {
    /**
     * When true, some row in this grid shows a bubble, so rows without superscript text get a 10dp
     * top margin on their value to keep the grid aligned.
     */
    private boolean hasBubble;

    public ConfigUserWalletAdapter(Context context,List<QueryConfigItem.ItemBean> mDatas,boolean hasBubble) {
        super(context,mDatas);
        this.hasBubble = hasBubble;
    }

    @Override
    public int getItemLayoutId(int cardType) {
        return R.layout.verify_mine_wallet_grid_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final QueryConfigItem.ItemBean itemBean) {
        // The icon starts hidden for every row and only type 201 rows can make it visible again.
        final ImageView imageView = holder.getImageView(R.id.img_icon);
        TextView name = holder.getTextView(R.id.name);
        final TextView textViewValue = holder.getTextView(R.id.tv_value);
        TextView hotIcon = holder.getTextView(R.id.hot_icon);
        // An empty or null superscript hides the bubble; otherwise its offset, background and
        // padding are set here on each bind.
        if (!TextUtils.isEmpty(itemBean.getSuperscriptText())) {
            hotIcon.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = hotIcon.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                // A value of 1 to 4 characters offsets the bubble left by 6dp per character, e.g.
                // "123" gives a margin of -dip2px(18); longer values use fixed offsets chosen by
                // superscript length.
                if (!TextUtils.isEmpty(itemBean.getBizData()) && itemBean.getBizData().length() > 0 &&
                        itemBean.getBizData().length() < 5) {
                    // 短文字时按文字长度计算偏移
                    params.leftMargin = -1 * DensityUtil.dip2px(context, itemBean.getBizData().length() * 6);
                } else {
                    // With an empty value, neither branch runs and leftMargin keeps whatever the
                    // view already held.
                    if (!TextUtils.isEmpty(itemBean.getBizData())) {
                        if (itemBean.getSuperscriptText().length() == 2) {
                            params.leftMargin = -1 * DensityUtil.dip2px(context, 24F);
                        } else if (itemBean.getSuperscriptText().length() == 1) {
                            params.leftMargin = -1 * DensityUtil.dip2px(context, 20F);
                        } else {
                            params.leftMargin = -1 * DensityUtil.dip2px(context, 30F);
                        }
                    }
                }
                hotIcon.setLayoutParams(params);
            }
            // Superscripts longer than two characters use the wider background; those made only of
            // ASCII letters and digits get 8dp side padding, anything else such as CJK text gets
            // 5dp.
            if (itemBean.getSuperscriptText().length() > 2) {
                hotIcon.setBackgroundResource(R.drawable.bubble_bg3_1);
                Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
                boolean matches = pattern.matcher(itemBean.getSuperscriptText()).matches();
                if (matches) {
                    hotIcon.setPadding(ClientUtil.dp2px(context, 8), ClientUtil.dp2px(context, 2), ClientUtil.dp2px(context, 8), ClientUtil.dp2px(context, 2));
                } else {
                    hotIcon.setPadding(ClientUtil.dp2px(context, 5), ClientUtil.dp2px(context, 2), ClientUtil.dp2px(context, 5), ClientUtil.dp2px(context, 2));
                }
            } else {
                hotIcon.setBackgroundResource(R.drawable.bubble_bg2_1);
            }
            hotIcon.setText(itemBean.getSuperscriptText());
        } else {
            hotIcon.setVisibility(View.GONE);
        }
        name.setText(itemBean.getItemName());
        imageView.setVisibility(View.GONE);
        // This text is overwritten below for type 201 rows when the balance is masked.
        textViewValue.setText(itemBean.getBizData());

        // 有bubble但本项无角标文字时，距离顶部10dp
        if (hasBubble && TextUtils.isEmpty(itemBean.getSuperscriptText())) {
            ViewGroup.LayoutParams layoutParams1 = textViewValue.getLayoutParams();
            if (layoutParams1 instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams1).topMargin = DensityUtil.dip2px(context, 10F);
                textViewValue.setLayoutParams(layoutParams1);
            }
        }

        // Type 201 rows carry a maskable value: the eye shows only when there is a value, and the
        // stored preference (default true, so shown) decides between the real value and five
        // asterisks.
        if (itemBean.getItemType() == 201) {
            if (TextUtils.isEmpty(itemBean.getBizData())) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
            // The preference key is shared, so toggling one row affects every type 201 row on its
            // next bind.
            boolean isShow = SharedPreferenceUtil.get(context, "WALLETSTATUS", "ISSHOW", true);
            if (isShow) {
                textViewValue.setText(itemBean.getBizData());
                imageView.setImageResource(R.drawable.verify_mine_icon_eye);
            } else {
                textViewValue.setText("*****");
                imageView.setImageResource(R.drawable.verify_mine_icon_hide_eye);
            }
        }
        // Reads the current flag, stores its inverse, then draws the new state; e.g. stored true
        // writes false and shows the mask. The listener is attached to every row, but only visible
        // icons can be tapped.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isShow = SharedPreferenceUtil.get(context, "WALLETSTATUS", "ISSHOW", true);
                // 反向存储
                SharedPreferenceUtil.put(context, "WALLETSTATUS", "ISSHOW", !isShow);
                if (!isShow) {
                    textViewValue.setText(itemBean.getBizData());
                    imageView.setImageResource(R.drawable.verify_mine_icon_eye);
                } else {
                    textViewValue.setText("*****");
                    imageView.setImageResource(R.drawable.verify_mine_icon_hide_eye);
                }
            }
        });
        holder.setClickListener(R.id.root_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking runs before the auth check, so taps are counted even when the dialog
                // blocks navigation.
                if (!TextUtils.isEmpty(itemBean.getItemElementId())) {
                    UcModuleHelper.getTracker().tap(pageName, itemBean.getItemElementId()).track();
                }
                // A true result means the inherited helper showed an intercept dialog and the tap
                // ends here.
                if (showAuthInterceptDialog(context, itemBean.getAuthInterceptPopUpMsg())) {
                    return;
                }
                // Type 202 rows skip every network check and open their link only if one is set.
                if (itemBean.getItemType() == 202) {
                    if (!TextUtils.isEmpty(itemBean.getJumpLink())) {
                        XRouter.resolve(context, itemBean.getJumpLink()).start(context);
                    }
                    return;
                }
                // All other types, including 201, go through the client-specific check before
                // navigating.
                checkShipperDriverInfo(itemBean);
            }
        });
    }


    /**
     * Public entry used by the row click; on non-consignor clients it passes the item's type,
     * link, region and element ID on to checkoutIdentity.
     */
    public void checkShipperDriverInfo(QueryConfigItem.ItemBean configItem) {
        if (ClientUtil.isConsignorClient()) { //如果是货主端，需要验证货主是否有违规行为。
            UcApi.getNetwork().getService(UserCenterApi.class).
                    checkConsignorVillation(new EmptyRequest()).enqueue(new BizSafeCallback<ConsignorViolationResp>(context) {
                @Override
                public void onBizSuccess(final ConsignorViolationResp respResponse) {
                    // A null or unsuccessful response falls through to plain navigation at the
                    // end.
                    if (respResponse != null && respResponse.isSuccess()) {
                        // A dialog is shown only for a forced block or when the server supplies
                        // button text; otherwise the jump link opens.
                        if (respResponse.needForcedBlock || !TextUtils.isEmpty(respResponse.buttonText)) {
                            XWAlertDialog.Builder builder =
                                    new XWAlertDialog.Builder(context).setCancelable(false).setMessage(respResponse.text);
                            // A forced block gives a non-cancelable dialog whose confirm button
                            // opens the server link if present, while cancel just closes it, so
                            // the item's own link is never opened on this path.
                            if (respResponse.needForcedBlock) {
                                builder.setPositiveButton(context.getResources().getString(R.string.go_complete), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (!TextUtils.isEmpty(respResponse.link)) {
                                            XRouter.resolve(ContextUtil.get(), respResponse.link).start(ContextUtil.get());
                                        }
                                    }
                                }).setNegativeButton(context.getResources().getString(R.string.cancel), null)
                                        .create()
                                        .show();
                            } else {
                                // Without a forced block, only type 201 gets the titled notice
                                // dialog; other types navigate directly despite the button text.
                                if (configItem.getItemType() == 201) {
                                    XWAlertDialog alertDialog = builder
                                            .setTitle(respResponse.title)
                                            .setPositiveButton(TextUtils.isEmpty(respResponse.buttonText) ? context.getResources().getString(R.string.wagalimashida) :
                                                    respResponse.buttonText, new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // A link turns the confirm tap into a tracked tap
                                                    // and navigation; without one it is recorded as a
                                                    // close with the value 1.
                                                    if (!TextUtils.isEmpty(respResponse.link)) {
                                                        ApiManager.getImpl(DialogManagerService.class).tracker().tap(200022);
                                                        XRouter.resolve(ContextUtil.get(), respResponse.link).start(ContextUtil.get());
                                                    } else {
                                                        ApiManager.getImpl(DialogManagerService.class).tracker().close(200022, 1);
                                                    }
                                                }
                                            }).create();
                                    // The page-view event fires when the dialog actually appears,
                                    // not when it is built.
                                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                        @Override
                                        public void onShow(DialogInterface dialog) {
                                            ApiManager.getImpl(DialogManagerService.class).tracker().pv(200022);
                                        }
                                    });
                                    alertDialog.show();
                                } else {
                                    // Uses the item's own jump link, not the link from the
                                    // response.
                                    XRouter.resolve(context, configItem.getJumpLink()).start(context);
                                }
                            }
                        } else {
                            XRouter.resolve(context, configItem.getJumpLink()).start(context);
                        }
                    } else {
                        XRouter.resolve(context, configItem.getJumpLink()).start(context);
                    }
                }

                @Override
                public void onFailure(Call<ConsignorViolationResp> call, Throwable t) {
                    // Network failure does not block the user: it opens the item's jump link as if
                    // the check passed.
                    XRouter.resolve(context, configItem.getJumpLink()).start(context);
                }
            });
        } else {
            checkoutIdentity(configItem.getItemType(), configItem.getJumpLink(), configItem.getItemRegionId(), configItem.getItemElementId());
        }
    }

    /**
     * Asks the server whether identity details must be completed, then either blocks, shows a
     * guide page for type 201, or opens url; elementId and region are used only for tracking on
     * the guide path.
     */
    private void checkoutIdentity(final int itemType, final String url, final String region, final String elementId) {
        UcApi.getNetwork().getService(UserCenterApi.class).checkIfNeedCompleteIdentity(new EmptyRequest())
                .enqueue(new BizSafeCallback<CompleteIdentityResponse>(context) {
                    @Override
                    public void onFailure(Call<CompleteIdentityResponse> call, Throwable t) {
                        // Failure opens url directly, matching the consignor path.
                        XRouter.resolve(context, url).start(context);
                    }

                    @Override
                    public void onBizSuccess(final CompleteIdentityResponse response) {
                        if (response != null && response.isSuccess()) {
                            if (response.data != null) {
                                // Action is needed when the answer is a forced block or carries a
                                // link URL; with neither, url opens unchanged.
                                if (response.data.needForcedBlock || !TextUtils.isEmpty(response.data.linkUrl)) {
                                    // The forced block dialog can only be left through its two
                                    // buttons; confirm dismisses first and then opens linkUrl if
                                    // it is non-empty, and neither button opens url.
                                    if (response.data.needForcedBlock) {
                                        MBCommonDialogHelper.info().setContent(response.data.popupContent)
                                                .setCancelable(false)
                                                .setCancelableOnTouchOutside(false)
                                                .addButton(new NegativeButton() {
                                                    @Override
                                                    public String buttonText() {
                                                        return context.getResources().getString(R.string.cancel);
                                                    }
                                                })
                                                .addButton(new PositiveButton() {
                                                    @Override
                                                    public String buttonText() {
                                                        return context.getResources().getString(R.string.go_complete);
                                                    }

                                                    @Override
                                                    public void onClick(MBDialog dialog) {
                                                        dialog.dismiss();
                                                        if (!TextUtils.isEmpty(response.data.linkUrl)) {
                                                            XRouter.resolve(ContextUtil.get(), response.data.linkUrl).start(ContextUtil.get());
                                                        }
                                                    }
                                                })
                                                .build(context)
                                                .show();
                                    } else {
                                        // Non-201 items ignore the guide and open url even when a
                                        // link URL was returned.
                                        if (itemType == 201) {
                                            String regionSpm = "";
                                            // The SPM string is built only when page name, element
                                            // and region are all present; with just page and
                                            // element the tap is tracked without a region and
                                            // regionSpm stays empty.
                                            if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(elementId) && !TextUtils.isEmpty(region)) {
                                                regionSpm = SpmUtil.spm(pageName, region, elementId);
                                                UcModuleHelper.getTracker()
                                                        .tap(pageName, elementId)
                                                        .region(region)
                                                        .track();
                                            } else if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(elementId)) {
                                                UcModuleHelper.getTracker()
                                                        .tap(pageName, elementId)
                                                        .track();
                                            }
                                            // The guide route receives the popup title, content
                                            // and link plus the original url as the destination
                                            // after cancel, so the user can still reach the item
                                            // from the guide.
                                            CompleteIdentityResponse.Data data = response.data;
                                            //输入参数统一放于urlBuilder
                                            Uri.Builder urlBuilder = Uri.parse("ymm://rn.user/guidefinishidentify").
                                                    buildUpon().appendQueryParameter("theme", "2").
                                                    appendQueryParameter("popuptitle", data.popupTitle).//整改单标题
                                                    appendQueryParameter("popupcontent", data.popupContent).//整改单内容
                                                    appendQueryParameter("linkurl", data.linkUrl).//整改单链接
                                                    appendQueryParameter("canceljumpurl", url).//返回时的跳转链接
                                                    appendQueryParameter("amh-refer-spm", TextUtils.isEmpty(regionSpm) ? "" : regionSpm);//埋点的spm
                                            // Navigation here uses the context from
                                            // ContextUtil.get() rather than the adapter's context,
                                            // like the dialog link handlers above.
                                            String jumpUrl = urlBuilder.build().toString();//梳理后的跳转链接
                                            XRouter.resolve(ContextUtil.get(), jumpUrl).start(ContextUtil.get());
                                        } else {
                                            XRouter.resolve(context, url).start(context);
                                        }
                                    }
                                } else {
                                    XRouter.resolve(context, url).start(context);
                                }
                            } else {
                                XRouter.resolve(context, url).start(context);
                            }
                        } else {
                            XRouter.resolve(context, url).start(context);
                        }
                    }
                });
    }
}
