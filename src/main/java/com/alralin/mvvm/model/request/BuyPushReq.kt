/*
 * Three nullable Ints: type, unitPrice and num, all defaulting null.
 */
package com.alralin.mvvm.model.request

data class BuyPushReq(
    var type: Int? = null, var unitPrice: Int? = null, var num: Int? = null
)
