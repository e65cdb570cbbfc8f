package com.alralin.mvvm.model.response

/**
 * Payload of ApiService.rewardLog; the app reads none of its members.
 */
class RewardLogModel
