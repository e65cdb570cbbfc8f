package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getWalletList; the app reads none of its members.
 */
class WalletData
