/*
 * Holds one nullable string, allYlb, which is null when absent.
 */
package com.alralin.mvvm.model.response

data class WelfareCoinDetailModel(
    var allYlb: String? = null
)
