package com.lorvonix.biz.verify;

/** A service other plug-ins call; PluginApplication registers RecommendAttentionListView as it. */
public interface IRecommendAttentionService {
}
