/*
 * Holds one VIP entertainment card record; every field is nullable with a null default, so any
 * subset may be set.
 */
package com.alralin.mvvm.model.response

/**
 * Price and coin fields are strings, so parse them before doing arithmetic.
 */
data class VipEntertainmentCardModel(
    var createTime: String? = null,
    var delFlag: Int? = null,
    var expirationDays: Int? = null,
    var icon: String? = null,
    var id: String? = null,
    var info: String? = null,
    var name: String? = null,
    var price: String? = null, //定价
    var purchaseLimitation: Int? = null,
    var saled: String? = null,
    var seq: String? = null,
    var subsidyCoid: String? = null,
    var subsidyVipDays: String? = null,
    var type: String? = null,
    var updateTime: String? = null,
    var expirationTime: String? = null,
    var waitingCoin: String? = null,
    var coin: String? = null
)
