package com.lorvonix.biz.verify.datasource.impl.data;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

import java.util.List;

/** The account-type tags the user can choose from. */
public class AccountTagDataResponse extends BaseResponse {
    private List<AccountTagData> tagList;

    public List<AccountTagData> getTagList() {
        return tagList;
    }

    /** One tag: its code (num) and the text shown; selected is the dialog's own mark. */
    public static class AccountTagData implements IGsonBean {
        private String num;
        private String description;
        private boolean selected;

        public String getNum() {
            return num;
        }

        public String getDescription() {
            return description;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
