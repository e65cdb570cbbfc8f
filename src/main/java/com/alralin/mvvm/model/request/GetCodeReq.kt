package com.alralin.mvvm.model.request

/**
 * Request carrying one nullable phone number, null by default.
 */
data class GetCodeReq(var phone: String? = null)
