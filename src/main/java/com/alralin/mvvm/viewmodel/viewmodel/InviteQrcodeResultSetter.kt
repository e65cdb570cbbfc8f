package com.alralin.mvvm.viewmodel.viewmodel

import com.alralin.mvvm.model.response.MyInviteQrcodeModel

internal class InviteQrcodeResultSetter(private val model: PlayletViewModel) : (MyInviteQrcodeModel) -> Unit {
    /**
     * The parameter hides the property, so the view model must be reached through this.model.
     */
    override fun invoke(model: MyInviteQrcodeModel) {
        this.model.getMyInviteQrcodeResult.value = model
    }

}
