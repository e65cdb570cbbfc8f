/*
 * Times each request through the rest of the chain and logs its method, URL, status code and
 * duration once the response returns.
 */
package com.alralin.mvvm.network.app

import com.calrolix.lib_core.util.LogUtil
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request and how it was answered.
 */
class LogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        val response = chain.proceed(request)
        // Nanoseconds divided by 1 000 000 give whole milliseconds, e.g. 2 500 000 ns logs 2 ms.
        LogUtil.d("${request.method} ${request.url} -> ${response.code} (${(System.nanoTime() - start) / 1_000_000} ms)")
        return response
    }
}
