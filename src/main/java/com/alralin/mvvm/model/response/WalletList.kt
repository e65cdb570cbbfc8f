package com.alralin.mvvm.model.response

/**
 * One wallet flow row. flowDirection 1 = income; createTime is epoch milliseconds.
 */
data class WalletList(
    var title: String? = null,
    var recordDesc: String? = null,
    var flowDirection: Int? = null,
    var num: String? = null,
    var orderNo: String? = null,
    var createTime: Long? = null
)
