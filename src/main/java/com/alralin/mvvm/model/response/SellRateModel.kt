/*
 * Holds nullable sale, success, compound and withdraw rates, withdraw amount limits, and crystal
 * and debris base and price bounds; each defaults to null, so any subset may be left unset.
 */
package com.alralin.mvvm.model.response

import java.io.Serializable
import java.math.BigDecimal

/**
 * Serializable requires every field type (Double, BigDecimal, Int) to stay serializable; generated
 * equals and hashCode compare all sixteen mutable fields.
 */
data class SellRateModel(
    var saleRate: Double? = null,
    var successRate: Double? = null,
    var compoundRate: Double? = null,
    var withdrawRate: Double? = null,
    var maxWithdrawAmount: BigDecimal? = null,
    var minWithdrawAmount: BigDecimal? = null,
    var feedCrystalBase: Int? = null,
    var feedDebrisBase: Int? = null,
    var crystalMaxSellPrice: Int? = null,
    var crystalMinSellPrice: Int? = null,
    var crystalMaxBuyPrice: Int? = null,
    var crystalMinBuyPrice: Int? = null,
    var debrisMaxSellPrice: Int? = null,
    var debrisMinSellPrice: Int? = null,
    var debrisMaxBuyPrice: Int? = null,
    var debrisMinBuyPrice: Int? = null
): Serializable
