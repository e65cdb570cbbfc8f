/*
 * Describes one exchange record as a Serializable data class whose fields are all nullable and
 * null by default.
 */
package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * unitPrice is a Number, so it can hold an integer or a decimal value.
 */
data class ExchangesData(
    /**
     * 兑换时间
     */
    var createTime: String? = null,
    /**
     * 碎片类型
     */
    var debrisType: Int? = null,
    /**
     * 序列号
     */
    var id: Int? = null,
    /**
     * 兑换碎片数量
     */
    var num: Int? = null,
    var unitPrice: Number? = null
) : Serializable
