package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getStarPushBanner; the app reads none of its members.
 */
class BannerModel
