package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getMySellRecordList; the app reads none of its members.
 */
class MySellRecordInfoModel
