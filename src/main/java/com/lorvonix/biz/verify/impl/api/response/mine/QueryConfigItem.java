/*
 * Carries the configuration reply as Data, whose list of ConfigItem cards each hold a list of
 * ItemBean entries. Cards and items may each carry an ItemInterceptInfo, items may carry an
 * EnergyItem, and cards may carry a list of EtcButtons. Apart from setCardType and
 * setSuperscriptType the types are read-only: their fields are private with getters, or public in
 * ItemInterceptInfo. Only ItemBean is Parcelable, and it travels as one Gson JSON string, so its
 * nested EnergyItem and ItemInterceptInfo go along inside that string without being Parcelable
 * themselves.
 */
package com.lorvonix.biz.verify.impl.api.response.mine;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The user centre's and service tab's configuration: cards (ConfigItem), each with its items
 * (ItemBean).
 */
public class QueryConfigItem extends BaseResponse {
    /**
     * Never set by this class; getData returns it unchanged, null included.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<ConfigItem> appConfigurationItemList;

        /**
         * Returns the stored list itself, not a copy, so changes to it change this configuration;
         * it may be null.
         */
        public List<ConfigItem> getAppConfigurationItemList() {
            return appConfigurationItemList;
        }
    }

    /**
     * One card; its int fields such as showStatus and refreshFlag are 0, and its strings and lists
     * null, until set.
     */
    public static class ConfigItem {
        private int cardType;
        private int showStatus;
        private String cardName;
        private String cardTitleIconUrl;
        private String cardRegionId;
        private String cardElementId;
        private String moreText;
        private String jumpLink;
        private int showLineNum;
        private int showMode;
        private int showDynamic;
        private int refreshFlag;
        private String feature;
        private String featureBranch;
        private String deposit;
        private String etcButtonIcon;
        private String etcButtonIconUrl;
        private List<EtcButtons> etcButtons;
        /**
         * The card's own intercept prompt, separate from the one each ItemBean may carry in its
         * field of the same name.
         */
        private ItemInterceptInfo authInterceptPopUpMsg;
        /**
         * Declared as ArrayList rather than List, the concrete type Android's
         * putParcelableArrayListExtra takes for a list of Parcelable ItemBean.
         */
        private ArrayList<ItemBean> itemList;

        public int getCardType() {
            return cardType;
        }

        /**
         * The only setter on a card, so cardType is the one card field that can change after the
         * card is built.
         */
        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        public int getShowStatus() {
            return showStatus;
        }

        public String getCardName() {
            return cardName;
        }

        public String getCardTitleIconUrl() {
            return cardTitleIconUrl;
        }

        public String getCardRegionId() {
            return cardRegionId;
        }

        public String getCardElementId() {
            return cardElementId;
        }

        public String getMoreText() {
            return moreText;
        }

        public String getJumpLink() {
            return jumpLink;
        }

        public int getShowLineNum() {
            return showLineNum;
        }

        public int getShowMode() {
            return showMode;
        }

        public int getShowDynamic() {
            return showDynamic;
        }

        public int getRefreshFlag() {
            return refreshFlag;
        }

        public String getFeature() {
            return feature;
        }

        public String getFeatureBranch() {
            return featureBranch;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getEtcButtonIcon() {
            return etcButtonIcon;
        }

        public String getEtcButtonIconUrl() {
            return etcButtonIconUrl;
        }

        public List<EtcButtons> getEtcButtons() {
            return etcButtons;
        }

        public ItemInterceptInfo getAuthInterceptPopUpMsg() {
            return authInterceptPopUpMsg;
        }

        /**
         * Hands out the stored list itself, so edits to it, such as setSuperscriptType on an
         * entry, show in this card.
         */
        public ArrayList<ItemBean> getItemList() {
            return itemList;
        }
    }

    /** One entry of a card; parcelled as its JSON, so that a list of them can go into an intent. */
    public static class ItemBean implements Parcelable {
        /**
         * A long, so ids beyond the int range survive the JSON round trip of writeToParcel and
         * createFromParcel.
         */
        private long id;
        private int itemType;
        private String itemName;
        private String itemDesc;
        private String itemIconUrl;
        private String jumpLink;
        private String itemRegionId;
        private String itemElementId;
        private String itemExposureId;
        private int showStatus;
        private int visibleToTourists;
        private int superscriptType;
        private String superscriptText;
        private String variable;
        private String bizData;
        private String postInfo;
        private String smallLoanStatus;
        private String bottomButtonText;
        private String bottomButtonColor;
        private String bottomButtonUrl;
        private EnergyItem energyItem;
        private ItemInterceptInfo authInterceptPopUpMsg;

        public long getId() {
            return id;
        }

        public int getItemType() {
            return itemType;
        }

        public String getItemName() {
            return itemName;
        }

        public String getItemDesc() {
            return itemDesc;
        }

        public String getItemIconUrl() {
            return itemIconUrl;
        }

        public String getJumpLink() {
            return jumpLink;
        }

        public String getItemRegionId() {
            return itemRegionId;
        }

        public String getItemElementId() {
            return itemElementId;
        }

        public String getItemExposureId() {
            return itemExposureId;
        }

        public int getShowStatus() {
            return showStatus;
        }

        public int getVisibleToTourists() {
            return visibleToTourists;
        }

        public int getSuperscriptType() {
            return superscriptType;
        }

        /**
         * The only setter on an item; a change made here is kept when the item is parcelled, since
         * writeToParcel serialises the current field values.
         */
        public void setSuperscriptType(int superscriptType) {
            this.superscriptType = superscriptType;
        }

        public String getSuperscriptText() {
            return superscriptText;
        }

        public String getVariable() {
            return variable;
        }

        public String getBizData() {
            return bizData;
        }

        public String getPostInfo() {
            return postInfo;
        }

        public String getSmallLoanStatus() {
            return smallLoanStatus;
        }

        public String getBottomButtonText() {
            return bottomButtonText;
        }

        public String getBottomButtonColor() {
            return bottomButtonColor;
        }

        public String getBottomButtonUrl() {
            return bottomButtonUrl;
        }

        public EnergyItem getEnergyItem() {
            return energyItem;
        }

        public ItemInterceptInfo getAuthInterceptPopUpMsg() {
            return authInterceptPopUpMsg;
        }

        /**
         * 0 because the parcel holds only a string and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Ignores flags and writes one string: a new Gson per call turns every non-null field,
         * nested objects included, into JSON, e.g. an item with id 7 named Oil gives a string
         * holding "id":7 and "itemName":"Oil".
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(new Gson().toJson(this));
        }

        public static final Creator<ItemBean> CREATOR = new Creator<ItemBean>() {
            @Override
            public ItemBean createFromParcel(Parcel source) {
                // Reads back the one string writeToParcel wrote and parses it into a new ItemBean;
                // null fields were left out of the JSON and stay null, so the example item comes
                // back with id 7, name Oil and its other values as they were.
                return new Gson().fromJson(source.readString(), ItemBean.class);
            }

            @Override
            public ItemBean[] newArray(int size) {
                // Returns an array of the given size filled with nulls, as the Parcelable contract
                // asks.
                return new ItemBean[size];
            }
        };
    }

    /**
     * A button of a card's etcButtons list: icon link, jump link and bottom text, each read-only.
     */
    public static class EtcButtons {
        private String buttonIconUrl;
        private String buttonJumpUrl;
        private String bottomText;

        public String getButtonIconUrl() {
            return buttonIconUrl;
        }

        public String getButtonJumpUrl() {
            return buttonJumpUrl;
        }

        public String getBottomText() {
            return bottomText;
        }
    }

    /** The oil service's entry: the texts of its sections, or a recommended station. */
    public static class EnergyItem {
        private String showType;
        private String firstLevelTitle;
        private String secondLevelTitle;
        private String threeLevelTitle;
        private String itemLabel;
        private String itemImg;
        private String itemDistance;

        public String getShowType() {
            return showType;
        }

        public String getFirstLevelTitle() {
            return firstLevelTitle;
        }

        public String getSecondLevelTitle() {
            return secondLevelTitle;
        }

        public String getThreeLevelTitle() {
            return threeLevelTitle;
        }

        public String getItemLabel() {
            return itemLabel;
        }

        public String getItemImg() {
            return itemImg;
        }

        public String getItemDistance() {
            return itemDistance;
        }
    }

    /** The prompt shown instead of opening an entry the user's verification does not allow yet. */
    public static class ItemInterceptInfo {
        /**
         * Public fields without getters, unlike the other nested types; both cards and items use
         * this type.
         */
        public String authInterceptDesc;
        public String authInterceptLink;
    }
}
