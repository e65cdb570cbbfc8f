package com.alralin.mvvm.model.request

/**
 * Request pairing a nullable name with a nullable idCard string.
 */
data class OcrUserInfoReq(
    var name: String? = null,
    var idCard: String? = null
)
