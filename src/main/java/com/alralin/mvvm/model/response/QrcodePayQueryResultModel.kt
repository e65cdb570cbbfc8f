package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.qrcodeOrderStatusQuery; the app reads none of its members.
 */
class QrcodePayQueryResultModel
