package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getHistoryCollectList and getTopList; the app reads none of its members.
 */
class VideoHistoryCollectBean
