package com.alralin.mvvm.model.response

data class SingInDayModel(
    var signInDay: Int? = null,
    var rewardYlbNum: String? = null
)
