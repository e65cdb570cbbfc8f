package com.alralin.mvvm.model.response

/**
 *<p>
 *视频收藏观看历史信息item(VideoHistoryCollectItemBean)
 *</p>
 *
 * @Tag VideoHistoryCollectItemBean
 */
data class VideoHistoryCollectItemBean (
    var playletId: Long? = null,
    var cover: String? = null,
    var playletName: String? = null,
    var synopsis: String? = null,
    var createTime: String? = null,
    var classify: String? = null,
    var episodeNum: Int? = null,
    var currentNum: Int? = null,
    var currentWatchNum: Int? = null,
    var isCollect: Boolean? = false,
    var playletTags: String? = null,
)
