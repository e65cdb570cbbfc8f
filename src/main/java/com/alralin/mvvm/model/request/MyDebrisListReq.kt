package com.alralin.mvvm.model.request

/**
 * Request carrying a nullable page number that is left null by default.
 */
data class MyDebrisListReq(var pageNum: Int? = null)
