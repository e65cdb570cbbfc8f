package com.alralin.mvvm.model.response

/**
 * Fee (coins) for giving a crocodile card.
 */
data class FeeModel(
    var coin: Int? = null
)
