package com.alralin.mvvm.model.request

/**
 * Nullable profile fields. gender is an Int, and every other field is a String.
 */
data class UpdateUserInfoReq(
    var nickName: String? = null,
    var birthday: String? = null,
    var gender: Int? = null,
    var province: String? = null,
    var city: String? = null,
    var area: String? = null
)
