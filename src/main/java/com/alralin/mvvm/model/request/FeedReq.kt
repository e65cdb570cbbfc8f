/*
 * Nullable num, debrisType and id, all mutable; implements java.io.Serializable.
 */
package com.alralin.mvvm.model.request

import java.io.Serializable

data class FeedReq(var num: Int? = null, var debrisType: Int? = null, var id: Int? = null) : Serializable
