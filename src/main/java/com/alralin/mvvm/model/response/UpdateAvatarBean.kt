package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.updateAvatar; the app reads none of its members.
 */
class UpdateAvatarBean
