/*
 * Gson-mapped bean for one row of the privacy display list returned by the data source. itemType
 * selects how the row is shown, and the other fields carry the texts and flags for that kind of
 * row. Every accessor is a plain getter or setter with no checks. Any field absent from the JSON
 * stays null for strings and 0 for numbers, so callers must handle those defaults.
 */
package com.lorvonix.biz.verify.impl.user.privacy.bean;

import com.mb.lib.network.response.IGsonBean;

/**
 * 调数据源返回的结果
 */
public class PersonalPrivacyDisplayData implements IGsonBean {

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * 项目类型：
     * 0:顶部标题; 1:内容标题; 2:内容; 3:内容副标题; 4:普通分隔线; 5:带title情况的内容; 6:加粗title的分隔线 ; 7:前部分均为title，后部分均为小标题情况下的分割线
     */
    public int itemType;
    /**
     * 标题隐私文案
     */
    private String topTitle;
    private String linkUrl;

    /**
     * openTitle/closeTitle and openTips/closeTips are independent pairs for the switch's two
     * states. Nothing in this bean ties them to isOpen, so choosing one is up to the caller.
     */
    public String getOpenTitle() {
        return openTitle;
    }

    public void setOpenTitle(String openTitle) {
        this.openTitle = openTitle;
    }

    public String getCloseTitle() {
        return closeTitle;
    }

    public void setCloseTitle(String closeTitle) {
        this.closeTitle = closeTitle;
    }

    public String getOpenTips() {
        return openTips;
    }

    public void setOpenTips(String openTips) {
        this.openTips = openTips;
    }

    public String getCloseTips() {
        return closeTips;
    }

    public void setCloseTips(String closeTips) {
        this.closeTips = closeTips;
    }

    /**
     * 标题一级
     */
    private String subTitle;

    //开关打开标题
    private String openTitle;
    //开关关闭标题
    private String closeTitle;
    //开关关闭后，开关展开 弹框隐私文案
    private String openTips;
    //开关打开后，开关下面的隐私文案
    private String closeTips;

    /**
     * 是否打开开关 0:没有打开 1:打开
     */
    private int isOpen;
    /**
     * 内容标题
     */
    private String contentTitle;

    public String getContentSubTitle() {
        return contentSubTitle;
    }

    public void setContentSubTitle(String contentSubTitle) {
        this.contentSubTitle = contentSubTitle;
    }

    /**
     * 权限副标题
     */
    private String contentSubTitle;
    /**
     * 弹窗内容
     */
    private String openContent;
    /**
     * 授权码 用于用户打开手机对应权限是识别回传的code sdk返回 -1:没有授权 0,拒绝 1：已授权 10再次询问
     */
    private long authCode;


    /**
     * 定位权限第四项：“申请授权弹窗”关闭后显示toast内容用字段-positionName
     */
    private String positionToastContent;

    public String getPopupExclamationInfo() {
        return popupExclamationInfo;
    }

    public void setPopupExclamationInfo(String popupExclamationInfo) {
        this.popupExclamationInfo = popupExclamationInfo;
    }

    /**
     * 华为定位添加提示语（开关关闭后，开关上面的隐私文案）
     */
    private String popupExclamationInfo;


    /**
     * Returns the stored code unchanged. The documented values are -1, 0, 1 and 10, and a response
     * without this field also reads as 0, which cannot be told apart from the documented 0.
     */
    public long getAuthCode() {
        return authCode;
    }

    public void setAuthCode(long authCode) {
        this.authCode = authCode;
    }

    /**
     * Returns the raw flag. Only 0 and 1 are documented, and any other value passes through as is;
     * a missing field reads as 0.
     */
    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * itemType is also public, so callers can read or write it without this getter. Nothing here
     * checks that it falls in the documented 0–7 range.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getOpenContent() {
        return openContent;
    }

    public void setOpenContent(String openContent) {
        this.openContent = openContent;
    }

    /**
     * Null when the response does not include it, so a caller showing a toast from it must check
     * first.
     */
    public String getPositionToastContent() {
        return positionToastContent;
    }

    public void setPositionToastContent(String positionToastContent) {
        this.positionToastContent = positionToastContent;
    }
}
