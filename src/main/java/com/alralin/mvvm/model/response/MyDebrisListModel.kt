package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getMyDebrisList; the app reads none of its members.
 */
class MyDebrisListModel
