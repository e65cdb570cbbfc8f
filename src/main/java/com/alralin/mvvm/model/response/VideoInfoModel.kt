/*
 * Mutable Serializable data class for one video record; every field has a default, so an instance
 * can be built with no arguments.
 */
package com.alralin.mvvm.model.response

import java.io.Serializable

data class VideoInfoModel(
    var playletId: Long? = null,
    var title: String? = null,
    var numCover: String? = null,
    var url: String? = null,
    var m3u8url: String? = null,
    var isPay: Int = 0,
    var num: Int = 0,
    var mbNumber: Double = 0.0
) : Serializable
