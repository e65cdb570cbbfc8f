package com.alralin.mvvm.model.request

//剧场列表请求
data class TheatrePlayletListReq(
    var pageNum: Int? = null,
    var pageSize: Int? = null,
    var tabId: Int? = null//标签id
)
