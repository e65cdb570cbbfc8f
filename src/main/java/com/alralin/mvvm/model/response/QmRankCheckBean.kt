package com.alralin.mvvm.model.response

/**
 * qmRank: -1 = all members, 0 = ordinary member, higher = VIP levels.
 */
data class QmRankCheckBean(
    var qmRank: Int? = null
)
