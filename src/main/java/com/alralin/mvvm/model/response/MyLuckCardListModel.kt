package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getMyLuckCardList2; the app reads none of its members.
 */
class MyLuckCardListModel
