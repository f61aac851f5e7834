/*
 * Describes the data a privilege card needs to render: local drawable resources used as defaults,
 * remote image URLs, the level name and code, current and maximum point values, button text,
 * cached section content, a jump schema for clicks, and a few display texts.
 */
package com.lorvonix.biz.verify.impl.common.vip;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IBenefitsDataProvider {

    /**
     * SOURCE retention means this annotation exists only in source and is dropped at compile time,
     * so on getLevelCode it documents the three allowed codes for readers and lint-style tools
     * without any runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface BenefitsLevel {
        /**
         * 青铜
         */
        int LEVEL_BRONZE = 1001;
        /**
         * 黄金
         */
        int LEVEL_GOLDEN = 2001;
        /**
         * 钻石
         */
        int LEVEL_DIAMOND = 3001;
    }

    /**
     * 特权卡背景图
     */
    int getDefaultBackgroundRes();

    /**
     * 特权卡标题图标
     */
    int getIconDefaultRes();

    /**
     * 特权卡中间分隔图片
     */
    int getDividerRes();

    /**
     * 特权卡背景图URL
     */
    String getGradeCardBgPicUrl();

    /**
     * 特权卡标题图标URL
     */
    String getIconUrl();

    /**
     * 等级文本
     */
    String getLevelName();

    /**
     * 等级code
     */
    @BenefitsLevel
    int getLevelCode();

    /**
     * 优豆值
     */
    float getPoint();

    /**
     * 优豆最大值
     */
    float getMaxPoint();

    /**
     * 领取按钮名称
     */
    String getActionButtonName();

    /**
     * 特权列表章节,带缓存用
     */
    String getContentForCache();

    /**
     * 右上角tips图片的url
     */
    String getTipsImageUrl();

    /**
     * 点击事件跳转schema
     */
    String getJumpSchema();

    /**
     * 获取升级文本
     */
    String getSubTitleText();

    String getUpdateTime();
}
