package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.buyCrocodileCard; the app reads none of its members.
 */
class CrocodileCardPic
