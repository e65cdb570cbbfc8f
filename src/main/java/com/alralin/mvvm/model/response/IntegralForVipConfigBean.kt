package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.integralForVipConfig; the app reads none of its members.
 */
class IntegralForVipConfigBean
