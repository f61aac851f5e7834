package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

/**
 * Loads a paged list one page after another.
 */
public interface PageRetriever {

    boolean hasMore();

    void requestMore();
}
