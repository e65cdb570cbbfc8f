package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.withdrawLog; the app reads none of its members.
 */
class WithdrawLogModel
