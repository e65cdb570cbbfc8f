/*
 * Nullable sign-in day count, with the reward amount kept as a String.
 */
package com.alralin.mvvm.model.response

data class SignInDayModel(
    var signInDay: Int? = null,
    var rewardYlbNum: String? = null
)
