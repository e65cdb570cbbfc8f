/*
 * Carries one nullable receiveImage string, null by default, for a ReceiveActiveGift request.
 */
package com.alralin.mvvm.model.request

data class ReceiveActiveGift(var receiveImage:String? = null)
