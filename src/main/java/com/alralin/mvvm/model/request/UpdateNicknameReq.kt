package com.alralin.mvvm.model.request

/**
 * Request carrying one nullable nickName, null by default.
 */
data class UpdateNicknameReq(var nickName: String? = null)
