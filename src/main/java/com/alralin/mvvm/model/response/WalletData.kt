package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getWalletList: one page of wallet flow rows.
 */
data class WalletData(
    var rows: List<WalletList>? = null
)
