package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getMyLuckCardList; the app reads none of its members.
 */
class MyLuckCardListByIdModel
