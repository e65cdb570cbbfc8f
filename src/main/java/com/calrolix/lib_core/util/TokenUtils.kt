/*
 * Keeps the token in its own MMKV store, named Token, opened on first use. Both getters read the
 * same key, and clearing removes the key, so getToken then returns null.
 */
package com.calrolix.lib_core.util

import com.calrolix.lib_core.storage.MMKVUtil

/**
 * The login token (the server's sessionId), sent with every request.
 */
object TokenUtils {
    private const val TOKEN = "token"
    private val mmkv by lazy { MMKVUtil.getInstance("Token") }

    @JvmStatic
    fun saveToken(token: String?) {
        mmkv.putString(TOKEN, token)
    }

    @JvmStatic
    fun getToken(): String? = mmkv.getString(TOKEN)

    @JvmStatic
    fun getMhxqToken(): String? = getToken()

    @JvmStatic
    fun clearToken() {
        mmkv.clear(TOKEN)
    }
}
