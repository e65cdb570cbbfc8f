package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getPlayletDetail, getMhxqPlayletDetail, getAdUnlockVideo and getMhxqAdUnlockVideo; the app reads none of its members.
 */
class PlayletDetailByIdModel
