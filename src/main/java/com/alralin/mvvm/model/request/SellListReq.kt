/*
 * Holds the filter, paging and sort options for a sell list request, all null by default.
 */
package com.alralin.mvvm.model.request

data class SellListReq(var type:Int?=null,var saleType:Int? = null,var pageNum:Int? = null, var pageSize:Int? = null,var isAsc:Boolean? = null,var orderBy:String? = null)
