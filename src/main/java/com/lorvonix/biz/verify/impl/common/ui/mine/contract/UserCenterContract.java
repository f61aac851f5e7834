package com.lorvonix.biz.verify.impl.common.ui.mine.contract;

import android.content.Context;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.api.response.mine.SwithTabActionBean;
import com.lorvonix.biz.verify.impl.common.data.BenefitsDialogInfoBean;
import com.lorvonix.biz.verify.impl.common.ui.mine.adapter.CongigUserCenterAdapter;
import com.lorvonix.biz.verify.impl.common.ui.mine.data.UserCenterResp;
import com.lorvonix.lib.account.data.UserProfile;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * Contract of the user centre tab: the view shows the profile and the configured cards, and names
 * and binds the layout of each card type for the card list.
 */
public class UserCenterContract {

    public interface Presenter {
        /** The card list's adapter, showing the given cards, or the cached ones when none are given. */
        CongigUserCenterAdapter getConfigAdapter(Context context, List<QueryConfigItem.ConfigItem> list);

        /** Reloads the cards; type 0 on creation or a pull, 1 when the tab shows, 2 on resume. */
        void loadData(Context context, int type);
    }

    public interface View {
        void showProfile(UserProfile userProfile);

        void refreshConfigView(List<QueryConfigItem.ConfigItem> list, boolean isPullToRef);

        void refreshComplete();

        void onTabSwithed(SwithTabActionBean bean);

        void showBenefitDialog(BenefitsDialogInfoBean.DataBean data);

        int getHeaderLayoutId();

        int getMiddleLayoutId();

        int getViewPageLayout();

        int getWalletConfigLayoutId();

        int getDepositTipsLayoutId();

        int getAdItemLayoutId();

        int getShortVehicalLayout();

        int getCommonItemLayoutId();

        int getNewOrderLayout();

        void bindShortVehical(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem item);

        void bindNewOrder(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem item);

        void bindServiceConfigData(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem item);

        void bindViewPageList(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem item);

        void bindConfigWalletData(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem item);

        void bindConfigDepositTipsData(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem item);

        void bindConfigAdData(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem item);

        void bindHeaderData(RecyclerViewHolder holder, int position, UserCenterResp.AppEntryGroup group);

        void bindMiddleData(RecyclerViewHolder holder, int position, UserCenterResp.AppEntryGroup group);

        /** The recommended cargo row; a view that shows none keeps it empty. */
        default int getCargoListLayoutId() {
            return R.layout.verify_mine_empty_view;
        }

        default void bindCargoList(RecyclerViewHolder holder, int position, QueryConfigItem.ConfigItem item) {
        }
    }
}
