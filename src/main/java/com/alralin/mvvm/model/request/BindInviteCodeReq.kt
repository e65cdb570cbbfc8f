package com.alralin.mvvm.model.request

/**
 * The inviter's invitation code, sent as a query parameter by bindInvitationCode.
 */
data class BindInviteCodeReq(var inviteCode: String? = null)
