package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.playletSearch; the app reads none of its members.
 */
class PlayletSearchListBean
