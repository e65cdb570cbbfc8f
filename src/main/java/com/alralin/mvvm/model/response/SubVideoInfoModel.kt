/*
 * Holds one episode's cover, video URL and flags, and is carried in a playlet's episode list.
 */
package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * needVip defaults to true and episodeNum to 0 when not supplied, so a missing flag means the
 * episode needs VIP.
 */
data class SubVideoInfoModel(
    var id: Long? = null,
    var cover: String? = null,
    var videoUrl: String? = null,
    var needVip: Boolean = true,
    var episodeNum: Int = 0,
    var hasPrepare: Boolean? = null,
    var isPhotographyTime: Boolean? = null
): Serializable
