/*
 * Plain mutable data holder for one debris or exchange-package record; every field is nullable and
 * defaults to null, except isCheck and canReceive, which default to false.
 */
package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * Serializable allows Java serialization of whole instances, and equals and hashCode use every
 * var, so changing any field changes equality.
 */
data class MyDebrisModel(
    var createTime: String? = null,
    var debrisPic: String? = null,
    var id: String? = null,
    var isUse: Int? = null,
    var playletName: String? = null,
    var preparePlayletId: String? = null,
    var preparePlayletIds: String? = null,
    var userId: Int? = null,
    var isCheck: Boolean? = false,
    /**
     *批次
     */
    var batch: Int? = null,
    var batchId: Int? = null,
    var total: Int? = null,//总奖励金额
    var cover: String? = null,//封面图
    var quality: Int? = null,//品质
    var qualityName: String? = null,//品质名称
    var minNum: Int? = null,//最小数量
    var maxNum: Int? = null,//最大数量
    var canReceive: Boolean? = false,//是否可领取此兑换包
    var redPacketStatus: Int? = null//是否有线上红包
) : Serializable
