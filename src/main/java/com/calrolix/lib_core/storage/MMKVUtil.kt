/*
 * Wraps one MMKV store chosen by name; each getInstance call makes a new wrapper around that
 * store. Long and double reads default to 0 when the key is absent. The search history is stored
 * as a single JSON string that is rewritten on each save.
 */
package com.calrolix.lib_core.storage

import com.calrolix.lib_core.util.JsonUtils
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

/**
 * One named MMKV store; the search history is kept in it as a JSON list, newest word first.
 */
class MMKVUtil private constructor(private val mmkv: MMKV) {

    companion object {
        private const val SEARCH_HISTORY = "search_history"

        @JvmStatic
        fun getInstance(name: String): MMKVUtil = MMKVUtil(MMKV.mmkvWithID(name))
    }

    @JvmOverloads
    fun getString(key: String, default: String? = null): String? = mmkv.decodeString(key, default)

    fun putString(key: String, value: String?) {
        mmkv.encode(key, value)
    }

    fun getBoolean(key: String, default: Boolean): Boolean = mmkv.decodeBool(key, default)

    fun putBoolean(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    fun getLong(key: String): Long = mmkv.decodeLong(key, 0L)

    fun putLong(key: String, value: Long) {
        mmkv.encode(key, value)
    }

    fun getDouble(key: String): Double = mmkv.decodeDouble(key, 0.0)

    fun putDouble(key: String, value: Double) {
        mmkv.encode(key, value)
    }

    fun clear(key: String) {
        mmkv.removeValueForKey(key)
    }

    fun saveSearchWord(word: String) {
        // Moves a repeated word to the front rather than adding it twice. For example, history [a,
        // b] plus b gives [b, a]. The list has no length cap.
        putString(SEARCH_HISTORY, JsonUtils.toJson(listOf(word) + getSearchHistory().filter { it != word }))
    }

    /**
     * With no stored key the history is empty; the TypeToken keeps the element type for Gson.
     */
    fun getSearchHistory(): List<String> =
        getString(SEARCH_HISTORY)?.let { JsonUtils.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) }
            ?: emptyList()

    fun clearSearchHistory() {
        clear(SEARCH_HISTORY)
    }
}
