package com.alralin.mvvm.network.mhxq

import com.alralin.mvvm.network.ApiService
import com.alralin.mvvm.network.app.NetService
import com.calrolix.lib_core.constant.BaseUrlConstant

/**
 * The same API on the Mhxq back end.
 */
object MhxqNetService {
    val apiService: ApiService by lazy {
        // The override property wins here too, so both services reach one server.
        NetService.create(System.getProperty(NetService.SERVER_PROPERTY) ?: BaseUrlConstant.baseMhxqApiUrl())
    }
}
