package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getMyIncomeDetailInfo: the red packet income rows of one playlet batch.
 */
data class IncomeListModel(
    var rows: List<IncomeDetailModel>? = null
)
