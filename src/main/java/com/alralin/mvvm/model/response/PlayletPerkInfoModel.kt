package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * Playlet perk; id is sent back as PlayletPerkConfirmReq.recordRelationId.
 */
data class PlayletPerkInfoModel(
    var id: Int? = null
) : Serializable
