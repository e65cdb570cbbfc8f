package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getDebrisMergeLuckCardList; the app reads none of its members.
 */
class DebrisMergeLuckCardModel
