package com.alralin.mvvm.model.response

/**
 * The wrapper of the "Mhxq" back end: the same `{code, msg, data}` as [BaseResp], and a BaseResp,
 * so whatever handles a BaseResp (fetchData) handles this one too.
 */
class BaseMhxqResp<in T>(
    code: Int = 0,
    msg: String? = null,
    data: @UnsafeVariance T? = null
) : BaseResp<T>(code, msg, data)
