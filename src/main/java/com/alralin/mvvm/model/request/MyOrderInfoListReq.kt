/*
 * Holds the paging parameters for an order list request, starting at page 1 with 20 items per
 * page.
 */
package com.alralin.mvvm.model.request

data class MyOrderInfoListReq(var pageNum:Int? = 1,var pageSize:Int?=20)
