package com.lorvonix.biz.verify.impl.common.ui.service.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.lib.bridge.service.INativeInvokeBridgeService;
import com.mb.lib.bridge.service.OnInvokeListener;
import com.fentadex.ymm.widget.NumberBadger;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.common.utils.ClientUtil;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.adapter.CommonAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.log.statistics.Ymmlog;
import com.lorvonix.lib.xavier.XRouter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigServiceCallAdapter extends CommonAdapter<QueryConfigItem.ItemBean> {
    private static final String TAG = "ServiceCallAdapter";
    private Context mContext;

    public ConfigServiceCallAdapter(List<QueryConfigItem.ItemBean> list, Context context) {
        mContext = context;
        loadData(list);
    }

    public void clear() {
        loadData(null);
    }

    /**
     * Filters newData's item list in place, then shows it. An item stays only if showStatus is 1
     * and either the user is logged in or visibleToTourists is non-zero. Null or empty input is
     * logged and leaves the current data untouched.
     */
    public synchronized void refresh(QueryConfigItem.ConfigItem newData) {
        if (newData == null || CollectionUtil.isEmpty(newData.getItemList())) {
            Ymmlog.i(TAG, "mData is Empty");
            return;
        }
        try {
            for (Iterator<QueryConfigItem.ItemBean> iterator = newData.getItemList().iterator(); iterator.hasNext(); ) {
                QueryConfigItem.ItemBean itemBean = iterator.next();
                if (itemBean.getShowStatus() != 1
                        || !(((AccountService) ApiManager.getImpl(AccountService.class)).isLogin(mContext) || itemBean.getVisibleToTourists() != 0)) {
                    iterator.remove();
                }
            }
            loadData(newData.getItemList());
        } catch (Exception e) {
            Ymmlog.i(TAG, e.getMessage());
        }
    }

    private static class ViewHolder {
        private ImageView icon;
        private TextView bubble;
        private NumberBadger badger;
        private TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up once per inflated row and cached in its tag, so recycled rows reuse
        // them.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.service_config_gridcall_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = convertView.findViewById(R.id.iv_icon);
            viewHolder.bubble = convertView.findViewById(R.id.hot_icon);
            viewHolder.badger = convertView.findViewById(R.id.num_badge);
            viewHolder.name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final QueryConfigItem.ItemBean data = getItem(position);
        // Every item navigates to its jump link. Only item types 701 to 704 are tracked, all under
        // region "call_records"; other types leave itemName empty and skip tracking.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String itemName = "";
                String regionId = "call_records";
                if (data.getItemType() == 701) {
                    itemName = "onlion_call";
                } else if (data.getItemType() == 702) {
                    itemName = "off_call";
                } else if (data.getItemType() == 703) {
                    itemName = "on_call";
                } else if (data.getItemType() == 704) {
                    itemName = "all_call";
                } else {
                    regionId = "";
                }
                if (!TextUtils.isEmpty(itemName)) {
                    UcModuleHelper.getTracker()
                            .tap("service", itemName)
                            .region(regionId)
                            .track();
                }
                XRouter.resolve(mContext, data.getJumpLink()).start(mContext);
            }
        });
        ImageLoader.with(mContext)
                .load(data.getItemIconUrl())
                .into(viewHolder.icon);
        viewHolder.name.setText(data.getItemName());
        // Same superscript rules as ConfigServiceAdapter: a type 3 text bubble with the compact
        // background for up to 2 characters. Longer text gets 8dp side padding when it is ASCII
        // alphanumeric and 5dp for anything else.
        if (data.getSuperscriptType() == 3 && !TextUtils.isEmpty(data.getSuperscriptText())) {
            viewHolder.bubble.setVisibility(View.VISIBLE);
            if (data.getSuperscriptText().length() <= 2) {
                viewHolder.bubble.setBackgroundResource(R.drawable.bubble_bg2_1);
            } else {
                viewHolder.bubble.setBackgroundResource(R.drawable.bubble_bg3_1);
                Pattern p2 = Pattern.compile("^[A-Za-z0-9]+$");
                Matcher m2 = p2.matcher(data.getSuperscriptText());
                if (m2.matches()) {
                    viewHolder.bubble.setPadding(ClientUtil.dp2px(mContext, 8), ClientUtil.dp2px(mContext, 2), ClientUtil.dp2px(mContext, 8),
                            ClientUtil.dp2px(mContext, 2));
                } else {
                    viewHolder.bubble.setPadding(ClientUtil.dp2px(mContext, 5), ClientUtil.dp2px(mContext, 2), ClientUtil.dp2px(mContext, 5),
                            ClientUtil.dp2px(mContext, 2));
                }
            }
            viewHolder.bubble.setText(data.getSuperscriptText());
        } else {
            viewHolder.bubble.setVisibility(View.GONE);
        }

        if (data.getSuperscriptType() == 2) {
            // Type 704 with a numeric badge ignores the superscript text and fetches the unread
            // count asynchronously instead.
            if (data.getItemType() == 704) {
                getUnReadPickPhontCount(viewHolder);
            } else {
                // Empty or unparsable text counts as 0, and 0 or less hides the badge; e.g. "3"
                // shows 3.
                String superscriptText = data.getSuperscriptText();
                int num = 0;
                if (!TextUtils.isEmpty(superscriptText)) {
                    try {
                        num = Integer.parseInt(superscriptText);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                viewHolder.badger.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                viewHolder.badger.setBadgerNumber(num);
            }
        } else if (data.getSuperscriptType() == 1 || data.getSuperscriptType() == 4) {
            // Types 1 and 4 show a red dot without a number. Other types, including 3, hide the
            // badge.
            viewHolder.badger.setVisibility(View.VISIBLE);
            viewHolder.badger.showRedDot();
        } else {
            viewHolder.badger.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Asks the "im" module through the native bridge for the unread pick-phone count, using the
     * module and method names below.
     */
    private void getUnReadPickPhontCount(final ViewHolder viewHolder) {
        Map<String, String> args = new HashMap<>(4);
        args.put("module", "im");
        args.put("method", "getUnreadPickPhoneCount");
        ((INativeInvokeBridgeService) ApiManager.getImpl(INativeInvokeBridgeService.class)).invoke(mContext, args, new OnInvokeListener() {
            @Override
            public void onResult(boolean isSuccess, Map<String, String> result) {
                // "data" holds a JSON string whose own "data" field is the unread count
                String data = result.get("data");
                // isSuccess is not checked. A payload such as {"data":4} shows 4, while malformed
                // JSON is printed and leaves the badge as it was.
                try {
                    JSONObject obj = new JSONObject(data);
                    int data1 = obj.getInt("data");
                    viewHolder.badger.setVisibility(data1 > 0 ? View.VISIBLE : View.GONE);
                    viewHolder.badger.setBadgerNumber(data1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
