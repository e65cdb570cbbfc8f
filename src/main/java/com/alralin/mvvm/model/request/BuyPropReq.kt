/*
 * Nullable id and num; data-class equals compares both fields.
 */
package com.alralin.mvvm.model.request

data class BuyPropReq(var id: Int? = null, var num: Int? = null)
