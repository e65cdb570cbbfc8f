/*
 * Carries nullable image strings and a show flag; implements java.io.Serializable.
 */
package com.alralin.mvvm.model.request

import java.io.Serializable

data class ActiveGift(var showImage: String? = null,
                      var receiveImage: String? = null,
                      var show: Boolean? = null) : Serializable
