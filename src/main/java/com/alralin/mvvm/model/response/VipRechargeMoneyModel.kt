package com.alralin.mvvm.model.response

/**
 * Coin package: coin amount, price in yuan and an optional label (info).
 */
data class VipRechargeMoneyModel(
    var id: String? = null,
    var coin: String? = null,
    var price: String? = null,
    var info: String? = null
)
