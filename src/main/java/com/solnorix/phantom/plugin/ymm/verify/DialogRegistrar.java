/*
 * Registers the verify module's dialog objects with the shared dialog manager service, reached
 * through ApiManager; the single enum constant gives callers one global entry point to trigger
 * that registration.
 */
package com.solnorix.phantom.plugin.ymm.verify;

import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.lorvonix.biz.verify.datasource.impl.dialog.AdDialogImpl;
import com.lorvonix.biz.verify.datasource.impl.dialog.CertUploadTipIDialogInfoImpl;
import com.lorvonix.biz.verify.datasource.impl.dialog.DriverBirthdayIDialogInfoImpl;
import com.lorvonix.biz.verify.datasource.impl.dialog.InterestDialogInfoImpl;
import com.lorvonix.biz.verify.datasource.impl.dialog.PopCheckDialogInfoImpl;
import com.lorvonix.biz.verify.impl.common.dialog.BeanDialogImpl;
import com.lorvonix.biz.verify.impl.common.dialog.FiveCertUploadDialogImpl;
import com.lorvonix.biz.verify.impl.common.dialog.NpsDataDialogImpl;
import com.lorvonix.biz.verify.impl.common.dialog.PreShipperRoleDialogImpl;
import com.lorvonix.biz.verify.impl.common.dialog.ShipperDialogNewImpl;
import com.lorvonix.biz.verify.impl.driver.truck.TruckDialogInfoImpl;
import com.lorvonix.lib.componentcore.ApiManager;

/**
 * An enum with one constant works as a singleton: the JVM creates INSTANCE once, when the enum
 * class is first loaded, so no lazy-initialization or locking code is needed.
 */
public enum DialogRegistrar {
    //获取实例的唯一方法
    INSTANCE;

    /**
     * Looks up DialogManagerService again for each of the eleven registrations and passes a newly
     * built dialog object each time, in the order listed. A second call builds and registers a
     * fresh set of eleven objects, and nothing here checks for earlier registrations. The
     * pop-check dialog is the only one built with arguments: null and the string user_center.
     */
    public void register() {
        // 注册弹窗
        ((DialogManagerService) ApiManager.getImpl(DialogManagerService.class)).register(new DriverBirthdayIDialogInfoImpl());
        ((DialogManagerService) ApiManager.getImpl(DialogManagerService.class)).register(new CertUploadTipIDialogInfoImpl());
        ((DialogManagerService) ApiManager.getImpl(DialogManagerService.class)).register(new InterestDialogInfoImpl());
        ((DialogManagerService) ApiManager.getImpl(DialogManagerService.class)).register(new AdDialogImpl());
        ((DialogManagerService) ApiManager.getImpl(DialogManagerService.class)).register(new TruckDialogInfoImpl());
        ((DialogManagerService) ApiManager.getImpl(DialogManagerService.class)).register(new PopCheckDialogInfoImpl(null, "user_center"));
        ((DialogManagerService) ApiManager.getImpl(DialogManagerService.class)).register(new PreShipperRoleDialogImpl());
        ((DialogManagerService) ApiManager.getImpl(DialogManagerService.class)).register(new ShipperDialogNewImpl());
        ((DialogManagerService) ApiManager.getImpl(DialogManagerService.class)).register(new FiveCertUploadDialogImpl());
        ((DialogManagerService) ApiManager.getImpl(DialogManagerService.class)).register(new BeanDialogImpl());
        ((DialogManagerService) ApiManager.getImpl(DialogManagerService.class)).register(new NpsDataDialogImpl());
    }
}
