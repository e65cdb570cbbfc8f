package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.vipCoinPay; the app reads none of its members.
 */
class TycoonBuyPayResultModel
