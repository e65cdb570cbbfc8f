package com.alralin.mvvm.model.response

/**
 * One withdrawal of WithdrawLogModel.
 */
data class WithdrawLogItemModel(
    var money: String? = null,//提现金额
    var cashType: Int? = null,//提现方式【1支付宝 3银行卡】
    var status: Int? = null,//0 审核中，1 已到账，2 未通过
    var remark: String? = null,//未通过的原因
    var createTime: String? = null
)
