/*
 * Gson bean for a petty loan's overdue state. overdue flags the state, and BlockPopInfo holds the
 * repayment pop-up's title, body, button text and link.
 */
package com.lorvonix.biz.verify.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/**
 * Whether the user's petty loan is overdue, and the pop-up that asks for repayment.
 */
public class LoanOverdue implements IGsonBean {
    private boolean overdue;
    /**
     * Can be null even when overdue is true if the reply omits it, so check it before building the
     * pop-up.
     */
    private BlockPopInfo blockPop;

    public boolean isOverdue() {
        return overdue;
    }

    public BlockPopInfo getBlockPop() {
        return blockPop;
    }

    public static class BlockPopInfo implements IGsonBean {
        private String mainTitle;
        private String body;
        private String repayButtonText;
        private String repayLinkUrl;

        public String getMainTitle() {
            return mainTitle;
        }

        public String getBody() {
            return body;
        }

        public String getRepayButtonText() {
            return repayButtonText;
        }

        public String getRepayLinkUrl() {
            return repayLinkUrl;
        }
    }
}
