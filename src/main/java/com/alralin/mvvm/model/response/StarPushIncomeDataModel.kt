package com.alralin.mvvm.model.response

/**
 * Every field is nullable with a zero default, so a missing key reads as zero but an explicit null
 * still comes through. orderCount is a string, not a number.
 */
data class StarPushIncomeDataModel(
    var monthCommission: Double? = 0.0,//月星推码收益
    var platformCommission: Double? = 0.0,//当月平台补贴
    var starBalance: Double? = 0.0,//当前星推码余额
    var starFreezeMoney: Double? = 0.0,//星推码冻结金额
    var todayCommission: Double? = 0.0,//今日  ：我的收益
    var totalCommission: Double? = 0.0,//总收益
    var todayPredictCommission: Double? = 0.0,//今日查看平台广告预估收益
    var todayPredictDyCommission: Double? =0.0,//今日查看平台直推预估收益
    var todayPredictPlatformCommission: Double? = 0.0,//今日平台补贴
    var totalWithdraw: Double? = 0.0,//累计提现金额
    var todayPreCommission: Double? = 0.0,//今日预估收益( 结算数据)
    var thisMonthPreCommission: Double? = 0.0,//本月累计预估收益
    var orderCommission: Double? = 0.0,//星推订单可获取金额
    var orderCount: String? = "0"//可提现次数(星推码订单数量字段）
)
