package com.alralin.mvvm.model.response

/**
 * 碎片合成奇葩水晶 record.
 */
data class CrystalMergeModel(
    var num: Double? = null,
    var isSuccess: Boolean? = null,
    var createTime: String? = null,
    var orderNo: String? = null,
    var rate: Double? = null
)
