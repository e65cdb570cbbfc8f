/*
 * Callback that stores a received theatre list into the view model's getTheatreVipPlayletResult
 * value when invoked.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import com.alralin.mvvm.model.response.TheatreListModel

internal class TheatreVipResultSetter(private val model: PlayletViewModel) : (List<TheatreListModel>) -> Unit {
    override fun invoke(list: List<TheatreListModel>) {
        model.getTheatreVipPlayletResult.value = list
    }

}
