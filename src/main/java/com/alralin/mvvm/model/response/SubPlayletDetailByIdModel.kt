/*
 * Holds one playlet's detail and its episodes; each field is nullable and starts as null when not
 * supplied.
 */
package com.alralin.mvvm.model.response

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializable, so every nested episode must be Serializable too, which SubVideoInfoModel is.
 */
data class SubPlayletDetailByIdModel(
    var id: Long? = null,
    var playletName: String? = null,
    var cover: String? = null,
    var episodeNum: Int? = null,
    var photographyTime: String? = null,  //剧集开拍时间
    var hasPrepare: Boolean? = null,  //是否预热中
    var isPhotographyTime: Boolean? = null,
    var episodeList: ArrayList<SubVideoInfoModel>? = null
): Serializable
