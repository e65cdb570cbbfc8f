/*
 * Stores the received ExchangesData list, null or empty included, in getSellListResult without
 * hiding loading.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import com.alralin.mvvm.model.response.ExchangesData

/**
 * 道具兑换 道具列表
 */
class SellListHandler(
        private val viewModel: MyViewModel
) : ((List<ExchangesData>?) -> Unit) {
    override fun invoke(t: List<ExchangesData>?) {
        viewModel.getSellListResult.value = t
    }

}
