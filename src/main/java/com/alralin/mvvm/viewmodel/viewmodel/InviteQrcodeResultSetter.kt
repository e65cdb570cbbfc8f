/*
 * Callback that stores a received invite QR code model into the view model's
 * getMyInviteQrcodeResult value when invoked.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import com.alralin.mvvm.model.response.MyInviteQrcodeModel

internal class InviteQrcodeResultSetter(private val model: PlayletViewModel) : (MyInviteQrcodeModel) -> Unit {
    override fun invoke(qrcode: MyInviteQrcodeModel) {
        model.getMyInviteQrcodeResult.value = qrcode
    }

}
