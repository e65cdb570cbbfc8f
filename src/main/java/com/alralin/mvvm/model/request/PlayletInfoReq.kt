package com.alralin.mvvm.model.request

/**
 * Nullable count and batch id, both null unless the caller sets them.
 */
data class PlayletInfoReq(
    var num: Int? = null, // 预约数量
    var batchId: Int? = null
)
