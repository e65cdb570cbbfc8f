package com.alralin.mvvm.model.response

/**
 * Pay link returned by coinNewPay and buyVip.
 */
data class NewTycoonBuyPayResultModel(
    var payUrl: String? = null
)
