package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.balanceWithdraw and balanceMhxqWithdraw; the app reads none of its members.
 */
class WithdrawResultModel
