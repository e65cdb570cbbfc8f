package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * 领取红包返回
 */
data class ReceiveRedModel(
    var amount:String?=null,
    var debrisCount:Int?=null
):Serializable
