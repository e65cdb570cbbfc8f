/*
 * Holds one income detail entry with nullable fields that default to null.
 */
package com.alralin.mvvm.model.response

/**
 * Unlike the other two models, it does not implement Serializable, and money is a Double.
 */
data class IncomeDetailModel(

    var preparePlayletName: String? = null,
    var batch: String? = null,

    var number: String? = null,
    var money: Double? = null,
    var updateTime: String? = null,
    var debrisCount: Int? = null,
    var orderNo: String? = null

)
