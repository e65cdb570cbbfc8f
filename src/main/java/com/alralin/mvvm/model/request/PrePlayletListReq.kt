package com.alralin.mvvm.model.request

/**
 * Paged request by tabId. Unlike InviteLogReq, the page fields default to null.
 */
data class PrePlayletListReq(
    var tabId: Int? = null,
    var pageNum: Int? = null,
    var pageSize: Int? = null
)
