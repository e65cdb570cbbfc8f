/*
 * Holds one theatre list entry's name, cover, tab, category and play count.
 */
package com.alralin.mvvm.model.response

/**
 * Unlike the other two models, this one is not Serializable.
 */
data class TheatreListModel(
    var id: Int? = null,
    var playletName: String? = null,
    var cover: String? = null,
    var tabId: Int? = null,
    var category: String? = null,
    var playNum: Int? = null
)
