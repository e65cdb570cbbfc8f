/*
 * Keeps three per-playlet lists (watch history, likes and subscriptions) as JSON strings in one
 * MMKV instance, each list under its own key. No list is held in memory between calls: every
 * method first reads and decodes the whole list with Gson, and every change re-encodes and stores
 * the whole list. New entries go to index 0, so lists read newest first. An empty stored string
 * reads back as an empty list, and clearData relies on that to reset all three.
 */
package com.alralin.utils

import android.text.TextUtils
import com.calrolix.lib_core.storage.MMKVUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alralin.mvvm.model.response.SavePlayletHistoryModel
import com.alralin.mvvm.model.response.SavePlayletLikeModel
import com.alralin.mvvm.model.response.SavePlayletSubscriptionModel

object SavePlayLetCache {
    /**
     * Name of the MMKV instance that holds all three lists; the next three constants are the keys
     * inside it.
     */
    const val SAVE_PLAYLET_CACHE = "SAVE_PLAYLET_CACHE"
    const val SAVE_PLAYLET_LOOK_HISTORY = "SAVE_PLAYLET_LOOK_HISTORY"
    /**
     * The stored key text is spelled differently from the constant name, and changing it would
     * leave previously saved likes unread.
     */
    const val SAVE_PLAYLET_LIKE= "SAVE_PLAYLEY_LIKE"
    const val SAVE_PLAYLET_SUBSCRIPTION= "SAVE_PLAYLEY_SUBSCRIPTION"

    /**
     * 获取本地的历史观看的数据
     */
    fun getSaveHistoryLookList(): MutableList<SavePlayletHistoryModel>{
        // The "" default sends a key that was never written down the empty-list branch.
        val cacheData = MMKVUtil.getInstance(SAVE_PLAYLET_CACHE).getString(SAVE_PLAYLET_LOOK_HISTORY, "")
        return if (TextUtils.isEmpty(cacheData)){
            mutableListOf()
        }else{
            // The anonymous TypeToken keeps the generic element type, so Gson builds
            // SavePlayletHistoryModel elements instead of generic maps.
            Gson().fromJson(cacheData,object : TypeToken<MutableList<SavePlayletHistoryModel?>?>() {}.type)
        }
    }

    /**
     * 记录数据
     */
    fun saveHistoryLookModel(data: SavePlayletHistoryModel) {
        // An entry with the same playletId is replaced by data and moved to the front; otherwise
        // data is prepended. Saving 3 into [7, 3, 9] gives [3 (new), 7, 9], so writes through here
        // keep at most one entry per playletId.
        val saveHistoryLookList = getSaveHistoryLookList()
        if (saveHistoryLookList.size == 0) {
            saveHistoryLookList.add(data)
            MMKVUtil.getInstance(SAVE_PLAYLET_CACHE).putString(SAVE_PLAYLET_LOOK_HISTORY, Gson().toJson(saveHistoryLookList))
            return
        }
        saveHistoryLookList.forEach {
            if (it.playletId == data.playletId) {
                // Returning straight after the change stops the forEach before its iterator
                // advances over the modified list.
                saveHistoryLookList.remove(it)
                saveHistoryLookList.add(0,data)
                MMKVUtil.getInstance(SAVE_PLAYLET_CACHE).putString(SAVE_PLAYLET_LOOK_HISTORY, Gson().toJson(saveHistoryLookList))
                return
            }
        }

        saveHistoryLookList.add(0,data)
        MMKVUtil.getInstance(SAVE_PLAYLET_CACHE).putString(SAVE_PLAYLET_LOOK_HISTORY, Gson().toJson(saveHistoryLookList))
    }

    /**
     * 有没有记录当前剧集数据
     */
    fun getHistoryLookModel(playletId: Int): SavePlayletHistoryModel? {
        // Linear scan that returns the first entry with a matching playletId, or null when the
        // list is empty or nothing matches.
        val saveHistoryLookList = getSaveHistoryLookList()
        if (saveHistoryLookList.size == 0) {
            return null
        }
        saveHistoryLookList.forEach {
            if (it.playletId == playletId) {
                 return it
            }
        }
        return null
    }
    /**
     * 获取喜欢的剧集
     */
    fun getSaveLikeList(): MutableList<SavePlayletLikeModel>{
        val cacheData = MMKVUtil.getInstance(SAVE_PLAYLET_CACHE).getString(SAVE_PLAYLET_LIKE, "")
        return if (TextUtils.isEmpty(cacheData)){
            mutableListOf()
        }else{
            Gson().fromJson(cacheData,object : TypeToken<MutableList<SavePlayletLikeModel?>?>() {}.type)
        }
    }

    fun isLike(data: SavePlayletLikeModel): Boolean{
        val saveLikeList = getSaveLikeList()
        if (saveLikeList.size == 0) {
            return false
        }
        saveLikeList.forEach {
            // A match needs both playletId and likeNum, so the same playlet with a different
            // likeNum counts as a separate like.
            if (it.playletId == data.playletId && it.likeNum == data.likeNum) {
                return true
            }
        }
        return false
    }

    fun saveLikeModel(data: SavePlayletLikeModel) {
        val saveLikeList = getSaveLikeList()
        if (saveLikeList.size == 0) {
            saveLikeList.add(data)
            MMKVUtil.getInstance(SAVE_PLAYLET_CACHE).putString(SAVE_PLAYLET_LIKE, Gson().toJson(saveLikeList))
            return
        }
        // Toggle: when isLike finds a field match, list.remove is called with data itself; when it
        // does not, data is prepended. Either way the list is stored again.
        if (isLike(data)) {
            saveLikeList.remove(data)
            MMKVUtil.getInstance(SAVE_PLAYLET_CACHE).putString(SAVE_PLAYLET_LIKE, Gson().toJson(saveLikeList))
        } else {
            saveLikeList.add(0, data)
            MMKVUtil.getInstance(SAVE_PLAYLET_CACHE).putString(SAVE_PLAYLET_LIKE, Gson().toJson(saveLikeList))
        }
    }


    /**
     * Unlike saveLikeModel, this finds the entry to remove by comparing playletId and likeNum
     * rather than by passing data to remove.
     */
    fun removeLikeModel(data: SavePlayletLikeModel){
        val saveLikeList = getSaveLikeList()
        if (saveLikeList.size == 0) {
            return
        }
        saveLikeList.forEach {
            if (it.playletId == data.playletId && it.likeNum == data.likeNum) {
                // Only the first matching entry is removed before the method returns.
                saveLikeList.remove(it)
                MMKVUtil.getInstance(SAVE_PLAYLET_CACHE).putString(SAVE_PLAYLET_LIKE, Gson().toJson(saveLikeList))
                return
            }
        }

    }

    /**
     * 获取追剧的的剧集
     */
    fun getSaveSubscriptionList(): MutableList<SavePlayletSubscriptionModel>{
        val cacheData = MMKVUtil.getInstance(SAVE_PLAYLET_CACHE).getString(SAVE_PLAYLET_SUBSCRIPTION, "")
        return if (TextUtils.isEmpty(cacheData)){
            mutableListOf()
        }else{
            Gson().fromJson(cacheData,object : TypeToken<MutableList<SavePlayletSubscriptionModel?>?>() {}.type)
        }
    }

    fun isSubscription(data: SavePlayletSubscriptionModel): Boolean{
        val saveSubscriptionList = getSaveSubscriptionList()
        if (saveSubscriptionList.size == 0) {
            return false
        }
        saveSubscriptionList.forEach {
            // Subscription matching uses the same two-field rule, playletId together with
            // subscriptionNum.
            if (it.playletId == data.playletId && it.subscriptionNum == data.subscriptionNum) {
                return true
            }
        }
        return false
    }

    fun saveSubscriptionModel(data: SavePlayletSubscriptionModel) {
        val saveSubscriptionList = getSaveSubscriptionList()
        if (saveSubscriptionList.size == 0) {
            saveSubscriptionList.add(data)
            MMKVUtil.getInstance(SAVE_PLAYLET_CACHE).putString(SAVE_PLAYLET_SUBSCRIPTION, Gson().toJson(saveSubscriptionList))
            return
        }
        // Same toggle as saveLikeModel: remove on a match, otherwise prepend, then store the list.
        if (isSubscription(data)) {
            saveSubscriptionList.remove(data)
            MMKVUtil.getInstance(SAVE_PLAYLET_CACHE).putString(SAVE_PLAYLET_SUBSCRIPTION, Gson().toJson(saveSubscriptionList))
        } else {
            saveSubscriptionList.add(0, data)
            MMKVUtil.getInstance(SAVE_PLAYLET_CACHE).putString(SAVE_PLAYLET_SUBSCRIPTION, Gson().toJson(saveSubscriptionList))
        }
    }


    fun removeSubscriptionModel(data: SavePlayletSubscriptionModel){
        val saveSubscriptionList = getSaveSubscriptionList()
        if (saveSubscriptionList.size == 0) {
            return
        }
        // Stops after the first field match, so any later duplicates stay in the list.
        saveSubscriptionList.forEach {
            if (it.playletId == data.playletId && it.subscriptionNum == data.subscriptionNum) {
                saveSubscriptionList.remove(it)
                MMKVUtil.getInstance(SAVE_PLAYLET_CACHE).putString(SAVE_PLAYLET_SUBSCRIPTION, Gson().toJson(saveSubscriptionList))
                return
            }
        }

    }

    /**
     * 清空喜欢、观看历史和追剧的缓存
     */
    fun clearData() {
        // Writing "" instead of deleting the keys works because each getter treats an empty string
        // as an empty list.
        MMKVUtil.getInstance(SAVE_PLAYLET_CACHE).putString(SAVE_PLAYLET_LIKE, "")
        MMKVUtil.getInstance(SAVE_PLAYLET_CACHE).putString(SAVE_PLAYLET_LOOK_HISTORY, "")
        MMKVUtil.getInstance(SAVE_PLAYLET_CACHE).putString(SAVE_PLAYLET_SUBSCRIPTION, "")
    }
}
