package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getMyEntertainmentCoinDetail; the app reads none of its members.
 */
class EntertainmentCoinDetailModel
