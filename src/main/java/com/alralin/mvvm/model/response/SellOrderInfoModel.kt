/*
 * Holds one sell order's details as a serializable response record of seventeen nullable
 * properties, all defaulting to null; rate is the only Double.
 */
package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * Properties are mutable vars that feed equals and hashCode, so changing one changes the hash;
 * don't mutate an instance held as a map key or set element.
 */
data class SellOrderInfoModel(
    var id: Int? = null,
    var nickName: String? = null,
    var playletName: String? = null,
    var cover: String? = null,
    var num: Int? = null,
    var unitPrice: Int? = null,
    var batch: Int? = null,
    var createTime: String? = null,
    var quality: Int? = null,
    var endTime: String? = null,
    var coinSum: Int? = null,
    var debrisType: Int? = null,
    var orderNo: String? = null,
    var rate: Double? = null,
    var sellCoinSum: Int? = null,
    var sellNum: Int? = null,
    var status: Int? = null
) : Serializable {
    /**
     * Lists all seventeen properties in constructor order, matching the generated data-class
     * format.
     */
    override fun toString(): String {
        return "SellOrderInfoModel(id=$id, nickName=$nickName, playletName=$playletName, cover=$cover, num=$num, unitPrice=$unitPrice, batch=$batch, createTime=$createTime, quality=$quality, endTime=$endTime, coinSum=$coinSum, debrisType=$debrisType, orderNo=$orderNo, rate=$rate, sellCoinSum=$sellCoinSum, sellNum=$sellNum, status=$status)"
    }
}
