package com.alralin.mvvm.model.request

/**
 * Request carrying one nullable tabId, null unless the caller sets it.
 */
data class PrePlayletBannerReq(var tabId: Int? = null)
