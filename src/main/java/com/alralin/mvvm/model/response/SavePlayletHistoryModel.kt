package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * 存储的短剧
 */
data class SavePlayletHistoryModel(
    var playletId:Int?=null,
    var title:String?=null,
    var numCover:String?=null,
    var lookNum:Int?=null,
    var playHot:Int?=null,
):Serializable
