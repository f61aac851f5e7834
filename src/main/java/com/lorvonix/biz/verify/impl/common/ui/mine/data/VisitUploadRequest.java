package com.lorvonix.biz.verify.impl.common.ui.mine.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/**
 * Reports a tap on a user-centre entry: by its item type (a visit, which clears its red dot) or
 * by its id in a group of a page (for the order of the entries). Unset fields are not sent.
 */
public class VisitUploadRequest implements IGsonBean {
    private Integer itemType;
    private Long id;
    private Integer groupId;
    private Integer pageType;

    public VisitUploadRequest(int itemType) {
        this.itemType = itemType;
    }

    public VisitUploadRequest(long id, int groupId, int pageType) {
        this.id = id;
        this.groupId = groupId;
        this.pageType = pageType;
    }
}
