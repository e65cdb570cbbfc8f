package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.getStarWithdrawLog and getStarSettleLog; the app reads none of its members.
 */
class StarWithdrawLogItemModel
