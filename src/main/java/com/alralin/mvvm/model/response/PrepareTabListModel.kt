package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * Home/theatre tab, built positionally as PrepareTabListModel(1, "预约"). Serializable so a
 * fragment's newInstance can put it in its arguments.
 */
data class PrepareTabListModel(
    var id: Int? = null,
    var tabName: String? = null
) : Serializable
