package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * Arguments of BalanceWithdrawDialog. commission is a fraction (0.05 = 5%).
 */
data class BalanceWithdrawMode(
    var price: String? = null,
    var commission: Double? = null
) : Serializable
