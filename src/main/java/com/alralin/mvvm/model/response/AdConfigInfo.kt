package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getAdConfig; the app reads none of its members.
 */
class AdConfigInfo
