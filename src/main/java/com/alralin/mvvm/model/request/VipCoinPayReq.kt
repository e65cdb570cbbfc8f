package com.alralin.mvvm.model.request

/**
 * payType 5 is a balance purchase.
 */
data class VipCoinPayReq(
    var clientType: Int? = null,
    var money: String? = null,
    var payType: Int? = null,
    var province: String? = null,
    var backCardId: String? = null,
    var recreationBabyId: String? = null
)
