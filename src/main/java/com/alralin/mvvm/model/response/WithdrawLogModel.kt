package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.withdrawLog: one page of the user's withdrawals, newest first.
 */
data class WithdrawLogModel(
    var total: Int? = null,
    var rows: List<WithdrawLogItemModel>? = null
)
