/*
 * Bundles every field of a playlet recharge request; each one is nullable and defaults to null, so
 * a caller sets only what applies.
 */
package com.alralin.mvvm.model.request

/**
 * Nothing is checked here, so the caller must keep related fields such as isPayFull and playletNum
 * consistent.
 */
data class PlayletRechargeReq(
    var agentCode:String? = null,
    var linkId:String? = null,
    var tenantId:String? = null,
    var platform:String? = null,
    var money:Double? = null,
    var payType:Int? = null, // 支付方式
    var playletId:Long? = null, //短剧id
    var playletNum:Int? = null, //短剧集数
    var clientType:Int? = null, //客户端类型
    var typeId:Int? = null, //充值类型
    var isPayFull:Int? = null //是否全集充值
    ,var istributorsId:String? = null //分销码
)
