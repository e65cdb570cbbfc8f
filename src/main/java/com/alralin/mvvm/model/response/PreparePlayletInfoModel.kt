/*
 * Holds the details of one playlet entry as a single data class of nullable, mutable fields. Every
 * field has a default, so an instance can be created with no arguments and filled in field by
 * field. Implementing Serializable lets it go through Java serialization.
 */
package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * The surplusTime, onceLimit and beforehandLimit fields default to 0 rather than null, so a
 * missing value reads as zero. The generated copy() is shallow, so a copy shares the same roles
 * list. Java serialization of an instance succeeds only if each non-null roles element is itself
 * serializable.
 */
data class PreparePlayletInfoModel(
    var id: String? = null,
    var playletId: String? = null,
    var playletName: String? = null,
    var playletInfo: String? = null,
    var cover: String? = null,
    var pics: String? = null,
    var storyInfo: String? = null,
    var directors: String? = null,
    var cycle: String? = null,
    var sellNum: String? = null,
    var soldNum: String? = null,
    var purchaseLimit: Int? = null,
    var num: String? = null,
    var mbNum: String? = null,
    var startTime: String? = null,
    var endTime: String? = null,
    var schedule: Int? = null,
    var scheduleName: String? = null,
    var pageType: Int? = null,
    var deliverInfo: String? = null,
    var photographyTime: String? = null,
    var address: String? = null,
    var debrisPic: String? = null,
    var status: Int? = null,
    var isDelete: Int? = null,
    var sort: Int? = null,
    var createTime: String? = null,
    var updateTime: String? = null,
    var episodeNum: Int? = null,
    var preparePlayletBatchId: Int? = null,
    var production: String? = null,
    var category: String? = null,
    /**已参与人数*/
    var playNum: Int? = null,
    /**截止剩余时间*/
    var surplusTime: Long? = 0,
    /**单次限制数量*/
    var onceLimit: Int? = 0,
    /**预注册限制数量*/
    var beforehandLimit: Int? = 0,
    var roles: MutableList<Role>? = null,
    var hasBuyCard: Boolean? = null,
    var introduce: String? = null,
    var quality: Int? = null,
    var testUser: Boolean? = null,
    /**已注册用户数*/
    var beforehandNum: Int? = null
) : Serializable
