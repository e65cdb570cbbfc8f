package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getMyBalanceDetail; the app reads none of its members.
 */
class BalanceDetailListModel
