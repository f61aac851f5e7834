package com.lorvonix.biz.verify.ui.recommendAttenntionComponent;

import com.lorvonix.biz.verify.IRecommendAttentionService;

/** The recommended-attention service PluginApplication registers for other plug-ins. */
public class RecommendAttentionListView implements IRecommendAttentionService {
}
