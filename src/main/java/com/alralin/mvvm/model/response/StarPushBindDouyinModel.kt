package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getStarPushBindDouyinList; the app reads none of its members.
 */
class StarPushBindDouyinModel
