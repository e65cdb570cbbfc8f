package com.alralin.mvvm.model.request

/**
 * payScene is a PayDialog.PayScene type (1 = buy coin, 2 = buy VIP).
 */
data class PayTypeReq(var payScene: Int? = null)
