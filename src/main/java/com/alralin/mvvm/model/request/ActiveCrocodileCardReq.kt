package com.alralin.mvvm.model.request

/**
 * 赠送神灵卡: the card, the receiver's phone and the code sent to the giver's own phone.
 */
data class ActiveCrocodileCardReq(
    var blindBoxGoodsId: String? = null,
    var phone: String? = null,
    var code: String? = null
)
