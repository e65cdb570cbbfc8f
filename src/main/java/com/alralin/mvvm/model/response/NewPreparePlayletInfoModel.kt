package com.alralin.mvvm.model.response

/**
 * 我的产品 row. state: 1 = 未领取, 2 = 已领取.
 */
data class NewPreparePlayletInfoModel(
    var playletName: String? = null,
    var state: Int? = null
)
