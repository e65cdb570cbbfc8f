package com.alralin.mvvm.model.request

/**
 * 邀请记录查询。qmRank: null = 全部会员, otherwise the member level; batchId: only invites for that
 * playlet batch when set.
 */
data class InviteLogReq(
    var pageNum: Int? = 1,
    var pageSize: Int? = 20,
    var qmRank: Int? = null,
    var batchId: Int? = null
)
