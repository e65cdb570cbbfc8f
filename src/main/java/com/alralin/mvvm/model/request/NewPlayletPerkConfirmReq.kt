package com.alralin.mvvm.model.request

/**
 * Request carrying a batch id as a nullable String, not an Int.
 */
data class NewPlayletPerkConfirmReq(var batchId: String? = null)
