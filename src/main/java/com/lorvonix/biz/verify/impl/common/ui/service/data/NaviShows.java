/*
 * Holds the navigation view's options as write-only state: callers fill it through setters, and no
 * getters exist. The tracking element names and the asking business's module, page and name are
 * grouped into the two nested holders. Every field stays at its Java default (0, false or null)
 * until its setter is called.
 */
package com.lorvonix.biz.verify.impl.common.ui.service.data;

/**
 * The options of the map's navigation view that the service tab asks the native bridge to show:
 * its type, the asking source, whether the point is kept, its tracking names and the business
 * that asks.
 */
public class NaviShows {
    /**
     * A plain int with no named constants here, so callers choose its value.
     */
    private int type;
    private String source;
    /**
     * Defaults to false, so the point is not kept unless a caller sets it.
     */
    private boolean savePoint;
    private TrackInfo trackInfo;
    private BizModel bizModel;

    public void setType(int type) {
        this.type = type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSavePoint(boolean savePoint) {
        this.savePoint = savePoint;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public void setBizModel(BizModel bizModel) {
        this.bizModel = bizModel;
    }

    /**
     * The module, page and element names used for tracking, one element each for the view, close
     * and tap events; any name left unset stays null.
     */
    public static class TrackInfo {
        private String module;
        private String page;
        private String viewElement;
        private String closeElement;
        private String tapElement;

        public void setModule(String module) {
            this.module = module;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setViewElement(String viewElement) {
            this.viewElement = viewElement;
        }

        public void setCloseElement(String closeElement) {
            this.closeElement = closeElement;
        }

        public void setTapElement(String tapElement) {
            this.tapElement = tapElement;
        }
    }

    /**
     * The module, page and name of the business that asks for the view; each is set on its own and
     * is null until set.
     */
    public static class BizModel {
        private String moduleName;
        private String pageName;
        private String bizName;

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public void setBizName(String bizName) {
            this.bizName = bizName;
        }
    }
}
