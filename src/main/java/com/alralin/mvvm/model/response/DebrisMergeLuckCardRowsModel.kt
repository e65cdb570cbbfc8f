/*
 * Holds one card row as a Serializable data class whose fields are all nullable and default to
 * null, so building it with no arguments yields an instance of nulls.
 */
package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * Types vary by field: debris is an Int, while stock and stockTotal are Strings, and
 * blindBoxBlessingDebrisList nests DebrisBlindBoxBlessingDebrisListModel entries.
 */
data class DebrisMergeLuckCardRowsModel(
    var authorUuid: String? = null,
    var blessingPic: String? = null,
    var commodityUuid: String? = null,
    var createTime: String? = null,
    var debris: Int? = null,
    var explain: String? = null,

    var id: String? = null,
    var isDel: String? = null,
    var isEnable: String? = null,
    var name: String? = null,
    var serialNumber: String? = null,
    var startTime: String? = null,
    var endTime: String? = null,
    var stock: String? = null,
    var stockTotal: String? = null,
    var blindBoxBlessingDebrisList: List<DebrisBlindBoxBlessingDebrisListModel>? = null
) : Serializable
