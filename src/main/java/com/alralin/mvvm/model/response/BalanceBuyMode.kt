package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * Arguments of BalanceBuyDialog, built positionally as
 * BalanceBuyMode(0, money, commission, balance, buyName). commission is a percentage.
 */
data class BalanceBuyMode(
    var type: Int? = null,
    var price: String? = null,
    var commission: String? = null,
    var balance: String? = null,
    var buyName: String? = null
) : Serializable
