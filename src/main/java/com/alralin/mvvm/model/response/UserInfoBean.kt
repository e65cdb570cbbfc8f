package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.sdkLogin; the app reads none of its members.
 */
class UserInfoBean
