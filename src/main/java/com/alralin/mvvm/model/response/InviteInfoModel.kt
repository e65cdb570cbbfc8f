package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getMyInviteLog; the app reads none of its members.
 */
class InviteInfoModel
