/*
 * Callback that stores a received tab list into the view model's getTabListResult value when
 * invoked.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import com.alralin.mvvm.model.response.PrepareTabListModel

internal class HomeTabListResultSetter(private val model: PlayletViewModel) : (List<PrepareTabListModel>) -> Unit {
    override fun invoke(list: List<PrepareTabListModel>) {
       model.getTabListResult.value = list
    }

}
