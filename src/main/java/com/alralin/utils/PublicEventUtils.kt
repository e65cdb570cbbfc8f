package com.alralin.utils

import com.alralin.mvvm.model.request.EventTrackingAddReq
import com.alralin.mvvm.viewmodel.viewmodel.HomeViewModel

/**
 * Tracking of taps on playlets (the tracking endpoint's types 5 and 6), with the playlet's batch id.
 */
object PublicEventUtils {
    fun eventSubscribeItem(viewModel: HomeViewModel?, batchId: Int) {
        // Nothing is sent when there is no viewModel.
        viewModel?.eventTrackingAdd(EventTrackingAddReq(5, "点击预约列表短剧", "$batchId"))
    }

    fun eventBuyInAdvance(viewModel: HomeViewModel?, batchId: Int?) {
        // A missing batch id is sent as "-1".
        viewModel?.eventTrackingAdd(EventTrackingAddReq(6, "点击提前购", "${batchId ?: -1}"))
    }
}
