/*
 * Holds the data of a bank-card binding request. It is a plain value object with no behavior of
 * its own.
 */
package com.alralin.mvvm.model.request

/**
 * Every property defaults to null, so an empty instance can be built and filled in later.
 * Generated equality compares all sixteen fields.
 */
data class UserBindBankCardReq(
    var backName:String?=null,
    var cardNo: String?=null,
    var cardType: Int?=null,
    var createTime: String?=null,
    var id: String?=null,
    var idNumber: String?=null,
    var periodOfValidity: String?=null,
    var cvv2: String?=null,
    var phone: String?=null,
    var protocolNo: String?=null,
    var securityCode: String?=null,
    var smsCode: String?=null,
    var state: Int?=null,
    var uniqueCode: String?=null,
    var userId: String?=null,
    var userName: String?=null
)
