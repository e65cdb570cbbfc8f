/*
 * Holds one goods entry whose fields are all nullable and default to null, except activated, which
 * defaults to false; stock and createTime are typed as strings.
 */
package com.alralin.mvvm.model.response

import java.io.Serializable

data class TycoonInfoItemModel(
    var id: String? = null,
    var pic: String? = null,
    var goodsName: String? = null,
    var blindBoxGoodsId: String? = null,
    var ideas: String? = null,
    var institutionName: String? = null,
    var levelName: String? = null,
    var stock: String? = null,
    var level: String? = null,
    var numbering: String? = null,
    var createTime: String? = null,
    var introduction: String? = null,
    var activated: Boolean? = false,
    var powerValue: Int? = null
) : Serializable
