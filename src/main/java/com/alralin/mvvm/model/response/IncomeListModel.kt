package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getMyIncomeDetailInfo; the app reads none of its members.
 */
class IncomeListModel
