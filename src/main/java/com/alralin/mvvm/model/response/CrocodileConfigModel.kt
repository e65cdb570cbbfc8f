package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.crocodileCardPrice; the app reads none of its members.
 */
class CrocodileConfigModel
