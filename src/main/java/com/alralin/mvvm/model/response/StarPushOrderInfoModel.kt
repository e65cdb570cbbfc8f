package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getStarPushOrderData, getStarPushOrderList, getStarPushRealizedOrderList and getStarPushDyOrder; the app reads none of its members.
 */
class StarPushOrderInfoModel
