package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * Message. type 1 = system message, otherwise activity; isRead 0 = unread. Serializable:
 * MessageDetailActivity.start puts it in the intent.
 */
data class UnMessageModel(
    var id: Int? = null,
    var type: Int? = null,
    var title: String? = null,
    var content: String? = null,
    var createTime: String? = null,
    var isRead: Int? = null,
    var jumpUrl: String? = null
) : Serializable
