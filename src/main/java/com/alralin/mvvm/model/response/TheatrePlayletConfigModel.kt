package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getMhxqTheatreVipPlayletConfig; the app reads none of its members.
 */
class TheatrePlayletConfigModel
