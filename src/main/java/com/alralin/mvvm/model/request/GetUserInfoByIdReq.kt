package com.alralin.mvvm.model.request

/**
 * userId is sent as the `{userId}` path segment, so it is a non-null String.
 */
data class GetUserInfoByIdReq(var userId: String = "")
