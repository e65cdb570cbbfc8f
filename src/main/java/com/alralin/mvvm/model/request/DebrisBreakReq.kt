/*
 * Nullable count and batch id. CrocodileDebrisSynthesisDialog sends num = 1 and leaves batchId
 * null.
 */
package com.alralin.mvvm.model.request

data class DebrisBreakReq(
    var num: Int? = null,
    var batchId: Int? = null
)
