package com.alralin.mvvm.model.response

import java.io.Serializable

//绑定银行卡信息
data class BindBankCardInfoModel(
    var backName: String? = null,//银行name
    var cardNo: String? = null,// 银行卡号
    var icon: String? = null,//图标
    var cardType: Int? = null,//银行卡类型
    var createTime: String? = null,//创建时间
    var id: String? = null,//id
    var idNumber: String? = null,//身份证
    var periodOfValidity: String? = null,//有效期
    var cvv2: String? = null,//验证码
    var phone: String? = null,//手机号
    var protocolNo: String? = null,//协议编号
    var securityCode: String? = null,//安全码
    var smsCode: String? = null,//短信验证码
    var state: Int? = null,//状态
    var uniqueCode: String? = null,
    var userId: String? = null,//用户id
    var userName: String? = null,//姓名
    var bfState: Int? = null,
    var bfUniqueCode: String? = null,
    var isSign: Int? =null
) : Serializable
