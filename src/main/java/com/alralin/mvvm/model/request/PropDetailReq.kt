package com.alralin.mvvm.model.request

/**
 * Shared by prop detail, prop buy and message detail.
 */
data class PropDetailReq(var id: Int? = null)
