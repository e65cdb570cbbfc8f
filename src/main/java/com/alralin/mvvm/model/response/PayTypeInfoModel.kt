package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * Pay method, element of PayMode.payTypeList and of NewTycoonPayMethodView's list. Serializable
 * because PayMode travels in a Bundle.
 * payType is the code the pay requests send: 1/2 pay in the browser, 3 on the in-app pay page,
 * 5 from the balance.
 */
data class PayTypeInfoModel(
    var payType: Int? = null,
    var name: String? = null,//支付方式名称
    var icon: String? = null//图标
) : Serializable
