package com.alralin.mvvm.model.response

/**
 * The server's JSON wrapper `{code, msg, data}`; `data` is null when the server sends none.
 *
 * T is contravariant (`in`) so that the repositories may narrow what ApiService declares: a call
 * declared `BaseResp<List<X?>?>` is returned as `BaseResp<List<X>>`. ApiService suppresses the
 * JVM wildcards this would give its methods, so that Retrofit hands Gson the type X itself.
 */
open class BaseResp<in T>(
    var code: Int = 0,
    var msg: String? = null,
    var data: @UnsafeVariance T? = null
)
