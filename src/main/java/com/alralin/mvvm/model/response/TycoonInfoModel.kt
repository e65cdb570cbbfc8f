/*
 * Holds one sale item with prices, stock counts, start and end times and publish status typed as
 * nullable strings, plus a nested list of TycoonInfoItemModel entries; every field defaults to
 * null.
 */
package com.alralin.mvvm.model.response

import java.io.Serializable

data class TycoonInfoModel(
    var id: String? = null,
    var itemName: String? = null,
    var itemIcon: String? = null,
    var video: String? = null,
    var salePrice: String? = null,
    var originalPrice: String? = null,
    var type: Int? = null,
    var stockTotal: String? = null,
    var stock: String? = null,
    var saled: String? = null,
    var ideas: String? = null,
    var startTime: String? = null,
    var endTime: String? = null,
    var publishStatus: String? = null,
    var blindBoxCardGoodsList: List<TycoonInfoItemModel>? = null
) : Serializable
