package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem.ItemBean;
import com.lorvonix.lib.tracker.service.pub.IPage;

import java.util.List;

/**
 * Pages of a paged tools card: each page a grid of spanCount columns of its items, drawn as the
 * service grid draws them. The item adapter shows each item's badge and reports its exposure on
 * every bind, so showDynamic and isExposure change nothing here.
 */
public class UserToolsPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<List<ItemBean>> pages;
    private final IPage page;
    private final int spanCount;

    public UserToolsPagerAdapter(Context context, List<List<ItemBean>> pages, boolean showDynamic, IPage page,
                                 boolean isExposure, int spanCount) {
        this.context = context;
        this.pages = pages;
        this.page = page;
        this.spanCount = spanCount;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, spanCount));
        ConfigUserServiceAdapter adapter = new ConfigUserServiceAdapter(context, pages.get(position));
        adapter.setPageName(page.getPageAlias());
        grid.setAdapter(adapter);
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
