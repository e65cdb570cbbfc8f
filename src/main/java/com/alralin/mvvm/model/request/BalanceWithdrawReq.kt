package com.alralin.mvvm.model.request

/**
 * cashType: 1 = Alipay (aliAccount), 3 = bank card (backInfoId, backName, cardNo).
 */
data class BalanceWithdrawReq(
    var cashType: Int? = null,
    var realName: String? = null,
    var money: String? = null,
    var aliAccount: String? = null,
    var backInfoId: String? = null,
    var backName: String? = null,
    var cardNo: String? = null
)
