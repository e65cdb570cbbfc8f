/*
 * Wraps one nullable id, null by default, for a playlet detail request.
 */
package com.alralin.mvvm.model.request

data class PrePlayletDetailReq(var id:Int? = null)
