/*
 * Wraps one mutable nullable id, null unless set or passed.
 */
package com.alralin.mvvm.model.request

data class CoinPayTypeReq(var id: Int? = null)
