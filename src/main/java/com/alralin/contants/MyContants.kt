package com.alralin.contants

import com.alralin.mvvm.network.app.NetService

/**
 * urlBase is a getter, not a stored copy, so a change to NetService.baseUrl is seen at once.
 */
object MyContants {
    /** the API server, as the app's requests reach it */
    val urlBase: String
        get() = NetService.baseUrl
}
