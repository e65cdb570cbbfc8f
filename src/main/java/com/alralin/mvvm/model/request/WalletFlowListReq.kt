package com.alralin.mvvm.model.request

/**
 * 资金账户流水查询。type: 1 = 金币, 2 = 积分.
 */
data class WalletFlowListReq(
    var pageNum: Int? = 1,
    var pageSize: Int? = 20,
    var type: Int? = null
)
