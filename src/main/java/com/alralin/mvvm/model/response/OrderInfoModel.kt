package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getOrderList; the app reads none of its members.
 */
class OrderInfoModel
