package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getMyInviteLog: one page of invited users.
 */
data class InviteInfoModel(
    var rows: List<MyInviteLogModel>? = null
)
