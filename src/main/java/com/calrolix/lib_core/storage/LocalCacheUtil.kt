package com.calrolix.lib_core.storage

/**
 * Values the server hands out at start (CDN bases) and the chosen debris, kept across starts.
 */
object LocalCacheUtil {
    /**
     * Opened on first use rather than when the object loads.
     */
    private val mmkv by lazy { MMKVUtil.getInstance("Local_Cache") }

    /**
     * Never null: a missing key and a stored null both read as an empty string.
     */
    fun getCdnUrl(): String = mmkv.getString("cdn_url", "") ?: ""

    fun setCdnUrl(url: String?) {
        mmkv.putString("cdn_url", url)
    }

    fun setMhxqCdnUrl(url: String?) {
        mmkv.putString("mhxq_cdn_url", url)
    }

    fun setDebrisID(id: String) {
        mmkv.putString("debris_id", id)
    }
}
