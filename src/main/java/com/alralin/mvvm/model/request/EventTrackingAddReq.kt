package com.alralin.mvvm.model.request

//埋点
data class EventTrackingAddReq(
    var type: Int? = null,
    var desc: String? = null,
    var extra: String? = null
)
