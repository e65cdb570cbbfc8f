/*
 * Holds one user's capability figures for the current month plus the last month's settled value,
 * with id, phone, userId and busDate.
 */
package com.alralin.mvvm.model.request

/**
 * The total is stored as given, not summed here.
 */
data class CombatPowerRankData(var currentMonthFeedCapability: Int? = null,
                               var currentMonthNewCapability: Int? = null,
                               var currentMonthRechargeCapability: Int? = null,
                               var currentMonthTotalCapability: Int? = null,
                               var lastMonthSettleCapability: Int? = null,
                               var id: Int? = null,
                               var phone: String? = null,
                               var userId: Int? = null,
                               var busDate: String? = null)
