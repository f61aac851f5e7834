package com.lorvonix.biz.verify.datasource.impl.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/**
 * The driver's vehicle-licence state as cached: status (0 nothing to check), the step of the
 * process (1 buffer, 2 forced), whether it waits for audit, and the dialog texts.
 */
public class VehicleStatusRespon implements IGsonBean {
    private int status;
    private int step;
    private int inAuditWait;
    private int hitStrategy;
    private String content;
    private String forceCutOffContent;

    public int getStatus() {
        return status;
    }

    public int getStep() {
        return step;
    }

    public int getInAuditWait() {
        return inAuditWait;
    }

    public int getHitStrategy() {
        return hitStrategy;
    }

    public String getContent() {
        return content;
    }

    public String getForceCutOffContent() {
        return forceCutOffContent;
    }
}
