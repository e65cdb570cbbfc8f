package com.alralin.mvvm.model.request

import java.io.Serializable

/**
 * Serializable, so it can be passed whole between screens; sellDay defaults to one day and is
 * never null.
 */
data class SellPropReq(
    var type: Int? = null, //道具类型 (int)
    var sellDay: Int = 1, //出售天数 (int)
    var unitPrice: Int? = null, //单个售价 (int)
    var num: Int? = null //数量 (int)
):Serializable
