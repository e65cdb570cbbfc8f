package com.alralin.mvvm.model.request

/**
 * Request naming a batch by a nullable Int id, null by default.
 */
data class IncomeDetailListReq(var batchId: Int? = null)
