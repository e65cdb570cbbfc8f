package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.inviteWithdrawInfo; the app reads none of its members.
 */
class InviteWithdrawInfoModel
