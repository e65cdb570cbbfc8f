package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getVipRechargeList and getRechargeList; the app reads none of its members.
 */
class PlayletRechargeModel
