package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getTheatreVipClass and getMhxqTheatreVipClass; the app reads none of its members.
 */
class TheatreVipClassModel
