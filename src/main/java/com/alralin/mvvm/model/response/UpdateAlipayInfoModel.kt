package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.updateAlipayInfo; the app reads none of its members.
 */
class UpdateAlipayInfoModel
