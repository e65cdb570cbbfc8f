package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getSelfAdInfo; the app reads none of its members.
 */
class GetSelfAdDetailModel
