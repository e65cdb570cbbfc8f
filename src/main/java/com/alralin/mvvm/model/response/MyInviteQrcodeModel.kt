/*
 * Response holding a single nullable qrcode string, null when absent.
 */
package com.alralin.mvvm.model.response

data class MyInviteQrcodeModel(
    var qrcode: String? = null
)
