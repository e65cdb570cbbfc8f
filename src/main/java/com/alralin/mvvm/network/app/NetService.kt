package com.alralin.mvvm.network.app

import com.alralin.mvvm.network.ApiService
import com.calrolix.lib_core.constant.BaseUrlConstant
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The main API. The system property [SERVER_PROPERTY] points both APIs at another server (runs and tests
 * on this machine); the given hosts are the default.
 */
object NetService {
    const val SERVER_PROPERTY = "app.server.url"

    val baseUrl: String
        get() = System.getProperty(SERVER_PROPERTY) ?: BaseUrlConstant.baseApiUrl()

    val apiService: ApiService by lazy { create(baseUrl) }

    fun create(baseUrl: String): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpManager.getInstance().okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
