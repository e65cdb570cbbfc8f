package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getPrizeList; the app reads none of its members.
 */
class WithdrawPrizeBean
