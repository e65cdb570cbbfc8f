package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getPlayletLog and getMhxqPlayletLog; the app reads none of its members.
 */
class GetPlayletLogModel
