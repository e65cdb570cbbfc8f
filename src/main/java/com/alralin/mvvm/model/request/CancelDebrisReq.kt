/*
 * Request holding a single nullable id that stays null unless set.
 */
package com.alralin.mvvm.model.request

data class CancelDebrisReq(var id: Int? = null)
