/*
 * Serializable VIP list entry; price accepts any Number subtype and every field is nullable.
 */
package com.alralin.mvvm.model.response

import java.io.Serializable

data class VipList(
    var id: Int? = null,
    var introduceImg: String? = null,
    var priceImg: String? = null,
    var price: Number? = null
) : Serializable
