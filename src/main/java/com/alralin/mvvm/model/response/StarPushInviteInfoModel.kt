package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getStarPushInviteLog; the app reads none of its members.
 */
class StarPushInviteInfoModel
