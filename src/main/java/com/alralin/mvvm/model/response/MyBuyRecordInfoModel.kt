package com.alralin.mvvm.model.response

//我的-抽卡/玩剧-记录
data class MyBuyRecordInfoModel(
    var playletName:     String? = null,
    var batch:     Int? = null,
    var debrisNum:     Int? = null,
    var coinNum:     Int? = null,
    var unitPrice:     Int? = null,
    var type:     Int? = null,
    var orderNo:     String? = null,
    var quality:     String? = null,
    var createTime:     String? = null,
    var coinSum:  Int? = null,
    var debrisType:  Int? = null,
    var rate:  Double? = null,
    var status:  Int? = null,
    var saleType:  Int? = null

)
