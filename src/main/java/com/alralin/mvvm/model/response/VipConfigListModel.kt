/*
 * Mutable Serializable data class for one VIP configuration, nesting a list of VipList entries.
 */
package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * Every field is nullable and defaults to null, so a missing value stays null rather than becoming
 * zero or false.
 */
data class VipConfigListModel(
    var id: Int? = null,

    var vipName: String? = null,
    var price: String? = null,
    var originalPrice: String? = null,
    var playletFreeMonth: Int? = null,
    var presentCoin: Int? = null,
    var showPrice: Boolean? = null,
    var isVip: Boolean? = null,
    var curVipName: String? = null,
    var showPayPrice: Boolean? = null,
    var payPrice: String? = null,
    var endTime: String? = null,
    var vipType: Int? = null,
    var canBuy: Boolean? = null,
    var list: List<VipList>? = null
) : Serializable
