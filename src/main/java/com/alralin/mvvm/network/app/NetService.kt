package com.alralin.mvvm.network.app

import com.alralin.mvvm.network.ApiService
import com.calrolix.lib_core.constant.BaseUrlConstant
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The main API. The system property [SERVER_PROPERTY] points the app at another server (runs and tests
 * on this machine): every request, those to the absolute URLs in ApiService too, then goes there. The
 * given hosts are the default.
 */
object NetService {
    const val SERVER_PROPERTY = "app.server.url"

    /**
     * Read on every access, but apiService is lazy and keeps the URL seen at first use.
     */
    val baseUrl: String
        get() = System.getProperty(SERVER_PROPERTY) ?: BaseUrlConstant.baseApiUrl()

    val apiService: ApiService by lazy { create(baseUrl) }

    fun create(baseUrl: String): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    private fun client(): OkHttpClient {
        val client = OkHttpManager.getInstance().okHttpClient
        // Without the property the shared client is used as it is. A malformed value makes
        // toHttpUrl throw.
        val server = System.getProperty(SERVER_PROPERTY)?.toHttpUrl() ?: return client
        return client.newBuilder().addInterceptor { chain ->
            val url = chain.request().url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }.build()
    }
}
