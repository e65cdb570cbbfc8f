package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getSpeechVoiceCount; the app reads none of its members.
 */
class SpeechVoiceCountBean
