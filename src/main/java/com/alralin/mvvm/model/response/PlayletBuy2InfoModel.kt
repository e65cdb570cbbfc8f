package com.alralin.mvvm.model.response

/**
 * Purchase result read by its code: 200 = success, 104 or 500 with "余额不足" in msg = not enough
 * coins, 180..183 = refresh (183 also opens the props mall).
 */
data class PlayletBuy2InfoModel(
    var code: Int = 0,
    var msg: String? = null
)
