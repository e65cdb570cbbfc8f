package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getStarPushDouyinMiniProgramList; the app reads none of its members.
 */
class StarPushTheatreModel
