package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getWallet and getMhxqWallet; the app reads none of its members.
 */
class WalletInfoBean
