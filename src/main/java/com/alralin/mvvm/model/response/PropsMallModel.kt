package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * 道具商品
 */
data class PropsMallModel(
    var id:Int?=null,
    var propId:Int?=null, //id
    var title:String?=null, //商品名
    var propType:Int?=null,//道具类型
    var type:Int?=null,
    var propDesc:String?=null, //商品描述
    var coinPrice:Int? =null, //积分价格
    var payPrice:Int? =null, //现金价格
    var useNum:Int?=null, //有效天数
    var endDate:String?=null, //结束时间
    var buyLimitDesc:String?=null,//商品限制
    var validDate:String? =null, //有效期
    var userLimitNum:Int?=null, //用户每次限制次数
    var canBuy:Boolean?=null, //是否可买
    var saleNum:Int?=null,  //已售数量
    var stockNum:Int?=null, //库存
    var vipAstrict:Int?=null,  //vip会员限制
    var surplusNum:Int?=null,//用户剩下可购买次数
    var startDate:String?=null,
    var img:String?=null

) : Serializable
