package com.lorvonix.biz.verify.impl.common.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

import java.util.List;

/**
 * The deposit card of the user centre (a config item's deposit field): the latest deposit records,
 * whether there is news, and the income earned so far.
 */
public class DepositTipsData implements IGsonBean {
    private List<Data> margin;
    private boolean newMsg;
    private TotalAmount totalAmount;

    public List<Data> getMargin() {
        return margin;
    }

    public boolean isNewMsg() {
        return newMsg;
    }

    public TotalAmount getTotalAmount() {
        return totalAmount;
    }

    /** One deposit record: its text and its date. */
    public static class Data implements IGsonBean {
        private String msg;
        private String date;

        public String getMsg() {
            return msg;
        }

        public String getDate() {
            return date;
        }
    }

    /** The income earned so far and its description. */
    public static class TotalAmount implements IGsonBean {
        private String amount;
        private String amountDesc;

        public String getAmount() {
            return amount;
        }

        public String getAmountDesc() {
            return amountDesc;
        }
    }
}
