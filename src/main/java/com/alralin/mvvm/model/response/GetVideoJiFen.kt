package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getVideoJiFen and getSpeechVoiceVideoJiFen; the app reads none of its members.
 */
class GetVideoJiFen
