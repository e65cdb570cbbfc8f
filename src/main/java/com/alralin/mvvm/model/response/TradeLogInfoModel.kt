package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.tradeLog; the app reads none of its members.
 */
class TradeLogInfoModel
