package com.alralin.mvvm.network.app

import com.calrolix.lib_core.constant.HttpConstant
import com.calrolix.lib_core.util.TokenUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the login token with every request once the user is logged in.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = TokenUtils.getToken()
        val request = chain.request().newBuilder()
        // Logged-out requests carry no session header at all. header() replaces any value already
        // set, so it is never sent twice.
        if (!token.isNullOrEmpty()) request.header(HttpConstant.T_SESSION_ID, token)
        return chain.proceed(request.build())
    }
}
