/*
 * Puts the received CombatPowerRankData list into getCombatPowerRankResult unchanged; a null or
 * empty list is stored as it is.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import com.alralin.mvvm.model.request.CombatPowerRankData

class GetCombatPowerRankHandler(
        private val viewModel: MyViewModel
) : ((List<CombatPowerRankData>?) -> Unit) {
    override fun invoke(t: List<CombatPowerRankData>?) {
        viewModel.getCombatPowerRankResult.value = t
    }

}
