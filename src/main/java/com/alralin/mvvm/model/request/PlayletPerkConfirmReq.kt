package com.alralin.mvvm.model.request

/**
 * recordRelationId is the id of the chosen PlayletPerkInfoModel; type: 1 = 补贴红包, 2 = 金币积分.
 */
data class PlayletPerkConfirmReq(
    var recordRelationId: Int? = null,
    var type: Int? = null
)
