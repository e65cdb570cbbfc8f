package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getAdvertising and getMhxqAdvertising; the app reads none of its members.
 */
class PlayletAdvertisingTypeModel
