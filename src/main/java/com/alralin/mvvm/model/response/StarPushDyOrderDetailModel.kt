/*
 * Holds the detail of one sub-order: video and author fields, engagement counters and commission
 * totals. Every property is a nullable var with a default, so the class can be built with no
 * arguments and filled field by field. Counters are strings starting at "0", while money fields
 * are doubles: some start at 0.0 and the rest at null.
 */
package com.alralin.mvvm.model.response

/**
 * Equality, hashing and copy come from all constructor properties, so changing any var after
 * storing an instance in a hash-based collection changes its hash code.
 */
data class StarPushDyOrderDetailModel(
    /*子订单ID*/
    var taskId: String? = null,
    /*子订单名称*/
    var taskName: String? = null,
    /*达人抖音ID*/
    var douyinId: String? = null,
    /*视频ID*/
    var videoId: String? = null,
    /*视频名称*/
    var videoTitle: String? = null,
    /*视频码连*/
    var videoLink: String? = null,
    /*作者*/
    var author: String? = null,
    /*小程序名称*/
    var microAppTitle: String? = null,
    /*订单派单时间*/
    var date: String? = null,
    /*视频发布时间*/
    var publishTime: Long? = 0,
    /* 点击次数*/
    var clicks: String? = "0",
    /*视频点赞数*/
    var likes: String? = "0",
    /*视频播放数*/
    var videoViews: String? = "0",
    /*评论数*/
    var comments: String? = "0",
    /*分享数*/
    var shares: String? = "0",
    /*总佣金*/
    var totalCommission: Double? = 0.0,
    /*平台佣金*/
    var platformCommission: Double? = 0.0,
    var talentProfitTd: Double? = null,
    var gmvtd: Double? = null,
    var refundGMVTd: Double? = null,
    var adShareCostTd: Double? = null,
    var feedAdShareCostTd: Double? = null,
    var billingGMVTd: Double? = null,
    var billingRefundGMVTd: Double? = null,
    var activeCntTd: String? = "0",
    /*入账-累计总佣金*/
    var yesterdayTotalCommission: Double? = null,
    var yesterdayDymCommission: Double? = null,
    var yesterdayPlatformCommission: Double? = null,
    /*已结算-累计总佣金*/
    var todayTotalCommission: Double? = null,
    var todayDymCommission: Double? = null,
    var todayPlatformCommission: Double? = null
)
