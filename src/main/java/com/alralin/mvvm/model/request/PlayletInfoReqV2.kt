/*
 * Carries one nullable id, null by default, that selects the playlet to fetch.
 */
package com.alralin.mvvm.model.request

data class PlayletInfoReqV2(var id:Int? = null)
