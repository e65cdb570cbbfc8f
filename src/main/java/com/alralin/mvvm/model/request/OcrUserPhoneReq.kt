package com.alralin.mvvm.model.request

/**
 * 按手机号查询受赠人.
 */
data class OcrUserPhoneReq(var phone: String? = null)
