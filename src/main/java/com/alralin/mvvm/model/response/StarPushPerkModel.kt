package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getStarPushPerk; the app reads none of its members.
 */
class StarPushPerkModel
