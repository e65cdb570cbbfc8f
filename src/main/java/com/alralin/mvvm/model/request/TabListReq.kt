/*
 * Holds one optional type, null unless the caller sets it.
 */
package com.alralin.mvvm.model.request

data class TabListReq(
    var type: Int? = null
)
