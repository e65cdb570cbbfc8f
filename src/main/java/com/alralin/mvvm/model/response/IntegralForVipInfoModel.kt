package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.integralForVipList; the app reads none of its members.
 */
class IntegralForVipInfoModel
