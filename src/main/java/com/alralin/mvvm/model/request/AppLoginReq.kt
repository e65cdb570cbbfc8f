package com.alralin.mvvm.model.request

/**
 * Login and registration body; also flattened for the image-captcha code request (phone + uid).
 * type: 1 = register, 2 = login.
 */
data class AppLoginReq(
    var phone: String? = null,
    var uid: String? = null, // 图形验证码 uid
    var password: String? = null,
    var code: String? = null, // 短信验证码
    var inviteCode: String? = null,
    var type: Int? = null
)
