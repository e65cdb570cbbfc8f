package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getStarCourseList; the app reads none of its members.
 */
class StarPushCourseModel
