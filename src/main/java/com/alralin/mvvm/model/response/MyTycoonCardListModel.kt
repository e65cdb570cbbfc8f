/*
 * Response wrapping a nullable list of TycoonInfoItemModel rows.
 */
package com.alralin.mvvm.model.response

data class MyTycoonCardListModel(
    var rows: List<TycoonInfoItemModel>? = null
)
