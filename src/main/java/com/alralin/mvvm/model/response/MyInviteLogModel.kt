package com.alralin.mvvm.model.response

/**
 * Invited user. qmRank 0..4 selects the rank badge.
 */
data class MyInviteLogModel(
    var avatarUrl: String? = null,
    var nickName: String? = null,
    var qmRank: Int? = null,
    var phone: String? = null,
    var createTime: String? = null
)
