package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.homeTycoonCreateOrder; the app reads none of its members.
 */
class TycoonCreateOrderModel
