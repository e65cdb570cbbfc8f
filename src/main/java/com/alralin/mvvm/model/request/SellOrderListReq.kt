/*
 * Sell order list query, defaulting to the first page of twenty.
 */
package com.alralin.mvvm.model.request

data class SellOrderListReq(
    var pageNum: Int? = 1,
    var pageSize: Int? = 20,
    var orderBy: String? = null, // 排序字段
    var saleType: Int? = 1, // 出售类型
    var type:Int? = null, //道具类型 (int)
)
