package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getCourse; the app reads none of its members.
 */
class CourseModel
