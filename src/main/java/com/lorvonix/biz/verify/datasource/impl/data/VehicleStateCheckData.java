package com.lorvonix.biz.verify.datasource.impl.data;

import com.lorvonix.biz.verify.listener.VerifyDialogListener;

/**
 * How one vehicle-state check runs: forced or buffered, with its dialog hidden or without the
 * co-driver option, the page it comes from and who hears of the dialog.
 */
public class VehicleStateCheckData {
    public boolean forceShow;
    public boolean bufferShow;
    public boolean isHiddenAlert;
    public boolean hideSubDriver;
    public String referPage;
    public VerifyDialogListener listener;
}
