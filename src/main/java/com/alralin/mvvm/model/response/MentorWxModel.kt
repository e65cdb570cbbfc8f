package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getMentorWx; the app reads none of its members.
 */
class MentorWxModel
