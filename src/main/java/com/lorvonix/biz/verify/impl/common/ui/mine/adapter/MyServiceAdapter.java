/*
 * Lists "my service" entries, each with an icon, a name and one of three markers chosen by its tip
 * mode: a hot image, a new image or a red dot. It builds its own ViewHolder from a single layout,
 * fills it in onBindViewHolder from getItem, and on tap logs under the page name set through
 * setPageName and opens the entry's link.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentadex.ymm.widget.NumberBadger;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.ui.mine.data.UserCenterMyServiceInfo;
import com.lorvonix.biz.verify.impl.common.ui.service.view.ServiceActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.adapter.RecyclerAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.scheme.Router;

public class MyServiceAdapter extends RecyclerAdapter<UserCenterMyServiceInfo.OrderMoreInfo, MyServiceAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Only read by the tap log, and null until setPageName is called.
     */
    private String pageName;

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public MyServiceAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout's root layout_ attributes are not applied
        // against the RecyclerView.
        View itemView = mInflater.inflate(R.layout.verify_mine_more_service_item, null);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyServiceAdapter.ViewHolder holder, int position) {
        final UserCenterMyServiceInfo.OrderMoreInfo itemBean = getItem(position);
        ImageLoader.with(mContext).load(itemBean.getIconUrl()).into(holder.itemIconIv);
        String title = itemBean.getItemName();
        holder.itemNameTv.setText(title);
        //0   不展示
        //1  展示小红点
        //3  展示hot图标
        //4  展示new图标
        int showStyle = itemBean.getTipMode();
        // Modes 3 and 4 show the image with a hot or new drawable; every other mode hides it. For
        // example, mode 4 gives the new icon and no badge, and mode 1 gives only the red dot.
        holder.imageHot.setVisibility(showStyle == 3 || showStyle == 4 ? View.VISIBLE : View.GONE);
        if (showStyle == 3) {
            holder.imageHot.setImageResource(R.drawable.verify_mine_hot_icon);
        }else if (showStyle == 4) {
            holder.imageHot.setImageResource(R.drawable.verify_mine_new_icon);
        }
        if (showStyle == 1) {
            holder.badger.setVisibility(View.VISIBLE);
            holder.badger.showRedDot();
        } else {
            holder.badger.setVisibility(View.GONE);
        }
        // Set again on each bind so a recycled row opens the link of the entry now shown.
        holder.itemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads elementId straight from the field; the link is checked for null only after
                // this log call.
                YmmLogger.commonLog().page(pageName).elementId(itemBean.elementId).tap().enqueue();
                // Only this exact link opens ServiceActivity directly. A null link starts nothing.
                if (itemBean.getLinkUrl() == null) {
                    return;
                }
                if (itemBean.getLinkUrl().equals("ymm://flutter.servicebox/index?source=usercenter")) {
                    Intent intent = new Intent(mContext, ServiceActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                // A null intent from Router means the link is not handled, and nothing starts.
                Intent intent = Router.route(mContext, Uri.parse(itemBean.getLinkUrl()));
                if (intent == null) {
                    return;
                }
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Looks up each child view once when the holder is created, so binding needs no further
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemRl;
        private ImageView itemIconIv;
        private TextView itemNameTv;
        private NumberBadger badger;
        private ImageView imageHot;

        public ViewHolder(View itemView) {
            super(itemView);
            itemRl = (RelativeLayout) itemView.findViewById(R.id.rl_big_image);
            itemIconIv = (ImageView) itemView.findViewById(R.id.iv_item_icon);
            itemNameTv = (TextView) itemView.findViewById(R.id.tv_item_name);
            imageHot = (ImageView) itemView.findViewById(R.id.hot_icon);
            badger = itemView.findViewById(R.id.num_badge);
        }
    }
}
