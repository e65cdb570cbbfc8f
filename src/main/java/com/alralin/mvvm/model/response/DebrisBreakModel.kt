package com.alralin.mvvm.model.response

/**
 * 碎片兑换 record.
 */
data class DebrisBreakModel(
    var preparePlayletName: String? = null,
    var batch: Int? = null,
    var orderNo: String? = null,
    var createTime: String? = null,
    var crystalNum: Double? = null,
    var num: Int? = null
)
