/*
 * Backs an adapter view with one picture per item. Each row inflates a single image layout, caches
 * its ImageView in a ViewHolder stored as the view's tag, and loads the item's picture URL with
 * rounded corners and an app-specific placeholder.
 */
package com.lorvonix.biz.verify.impl.common.ui.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.ui.service.data.ImageGridItemData;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.adapter.CommonAdapter;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.util.client.AppClientUtil;

import java.util.List;

public class ServiceImageGridAdapter extends CommonAdapter<ImageGridItemData> {
    private Context mContext;

    public ServiceImageGridAdapter(Context context, List<ImageGridItemData> list) {
        mContext = context;
        loadData(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled views reuse their tagged holder, so inflation and view lookup happen only for
        // new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.service_image_grid_view_item, null);
            viewHolder = new ViewHolder();
            viewHolder.picture = convertView.findViewById(R.id.iv_picture);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        ImageGridItemData data  = getItem(position);
        // The placeholder depends on which app is running and is checked on every bind. Corners
        // are rounded with a radius of 8.
        ImageLoader.with(mContext)
                .load(data.getPictureUrl())
                .placeHolder(AppClientUtil.isHCBApp(mContext) ? R.drawable.service_logo_hcb : R.drawable.service_logo_ymm)
                .round(8)
                .into(viewHolder.picture);
        return convertView;
    }

    private class ViewHolder {
        private ImageView picture;
    }
}
