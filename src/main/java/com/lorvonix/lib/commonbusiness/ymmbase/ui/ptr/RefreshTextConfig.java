/*
 * Holds the four stage texts, page name, Lottie URL and text color that CommonSwipeRefreshHeader
 * shows. Instances come from the nested Builder, whose build() replaces null or empty text fields
 * with fixed defaults. getTextColor supplies a fallback color at read time, and no field has a
 * setter, so the header swaps in a whole new instance whenever page settings change.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr;

import android.text.TextUtils;

/**
 * Values cannot change after construction, so callers build a new instance to change any value.
 */
public class RefreshTextConfig {

    // 下拉更新初始化文字文案
    private String refreshPrepareText;
    // 松开更新初始化文字文案
    private String releaseToRefreshText;
    // 正在更新文字文案
    private String refreshBeginText;
    // 更新完成文字文案
    private String refreshCompleteText;

    // 页面pageName，用于获取页面配置的刷新文案
    private String pageName;

    // Lottie动画url
    private String animationUrl;

    // 文字颜色 色值，如 #666666
    private String textColor;

    /**
     * Copies the builder fields as they are. The four text defaults are filled only by
     * Builder.build, so calling this constructor directly with a Builder skips them and may leave
     * texts null.
     */
    public RefreshTextConfig(Builder builder) {
        this.refreshPrepareText = builder.refreshPrepareText;
        this.refreshBeginText = builder.refreshBeginText;
        this.refreshCompleteText = builder.refreshCompleteText;
        this.releaseToRefreshText = builder.releaseToRefreshText;
        this.pageName = builder.pageName;
        this.animationUrl = builder.animationUrl;
        this.textColor = builder.textColor;
    }

    public String getRefreshPrepareText() {
        return refreshPrepareText;
    }

    public String getRefreshBeginText() {
        return refreshBeginText;
    }

    public String getRefreshCompleteText() {
        return refreshCompleteText;
    }

    public String getReleaseToRefreshText() {
        return releaseToRefreshText;
    }

    public String getPageName() {
        return pageName;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public String getTextColor() {
        // A null or empty color returns a fixed hex string, so Color.parseColor in the header
        // always gets a parsable value when no color was set.
        if (TextUtils.isEmpty(textColor)) {
            return "#999999";
        }
        return textColor;
    }

    /**
     * A fluent builder in which each setter returns this so that calls can be chained.
     */
    public static final class Builder {

        // 默认刷新文案
        private static final String DEFAULT_REFRESH_PREPARE_TEXT = "下拉更新";
        private static final String DEFAULT_REFRESH_BEGIN_TEXT = "更新中...";
        private static final String DEFAULT_REFRESH_COMPLETE_TEXT = "更新完成";
        private static final String DEFAULT_RELEASE_TO_REFRESH_TEXT = "松开更新";

        private String refreshPrepareText;
        private String refreshBeginText;
        private String refreshCompleteText;
        private String releaseToRefreshText;
        private String pageName;
        private String animationUrl;
        private String textColor;

        public Builder setRefreshPrepareText(String refreshPrepareText) {
            this.refreshPrepareText = refreshPrepareText;
            return this;
        }

        public Builder setRefreshBeginText(String refreshBeginText) {
            this.refreshBeginText = refreshBeginText;
            return this;
        }

        public Builder setRefreshCompleteText(String refreshCompleteText) {
            this.refreshCompleteText = refreshCompleteText;
            return this;
        }

        public Builder setReleaseToRefreshText(String releaseToRefreshText) {
            this.releaseToRefreshText = releaseToRefreshText;
            return this;
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder setAnimationUrl(String animationUrl) {
            this.animationUrl = animationUrl;
            return this;
        }

        public Builder setTextColor(String textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Fills each of the four texts that was left null or empty with its default. Page name,
         * animation URL and text color stay as given, possibly null. build writes the defaults
         * into the builder's own fields, so a reused builder keeps them in later builds.
         */
        public RefreshTextConfig build() {
            if (TextUtils.isEmpty(refreshPrepareText)) {
                refreshPrepareText = DEFAULT_REFRESH_PREPARE_TEXT;
            }
            if (TextUtils.isEmpty(refreshBeginText)) {
                refreshBeginText = DEFAULT_REFRESH_BEGIN_TEXT;
            }
            if (TextUtils.isEmpty(refreshCompleteText)) {
                refreshCompleteText = DEFAULT_REFRESH_COMPLETE_TEXT;
            }
            if (TextUtils.isEmpty(releaseToRefreshText)) {
                releaseToRefreshText = DEFAULT_RELEASE_TO_REFRESH_TEXT;
            }
            return new RefreshTextConfig(this);
        }
    }
}
