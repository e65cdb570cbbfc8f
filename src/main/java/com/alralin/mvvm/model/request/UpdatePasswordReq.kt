package com.alralin.mvvm.model.request

/**
 * Holds a code, a password and confirmPassword, all nullable Strings.
 */
data class UpdatePasswordReq(
    var code: String? = null,
    var password: String? = null,
    var confirmPassword: String? = null
)
