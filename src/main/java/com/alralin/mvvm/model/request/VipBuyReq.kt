/*
 * Holds a VIP purchase request as three nullable Int fields, each defaulting to null.
 */
package com.alralin.mvvm.model.request

data class VipBuyReq(var vipType: Int?=null,var payType: Int?=null,var id: Int?=null)
