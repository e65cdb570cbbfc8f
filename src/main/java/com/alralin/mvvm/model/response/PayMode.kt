/*
 * Serializable data class holding a payment flow's agreement flag, amount, item name, PayDialog
 * scene, offered pay types and VIP flag.
 */
package com.alralin.mvvm.model.response

import com.alralin.mvvm.dialog.my.PayDialog
import java.io.Serializable

data class PayMode(
    var agreeAgreement: Boolean? = null,
    var money: String? = null,
    var buyName: String? = null,
    var direction: PayDialog.PayScene? = null,
    var payTypeList: List<PayTypeInfoModel>? = null,
    var isVip: Boolean = false
) : Serializable
