package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.homePlayletRoleList; the app reads none of its members.
 */
class PlayletRoleInfoModel
