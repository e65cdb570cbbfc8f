/*
 * Plain data holder for one actor's profile in a playlet: IDs, playlet and role, images,
 * introduction text and video, like state and count.
 */
package com.alralin.mvvm.model.response

/**
 * Every property is mutable, nullable and defaults to null, so any of them may be absent. isLike
 * and gender are plain integers, not booleans or enums.
 */
data class PlayletActorInfoModel(
    /**
     * id
     */
    var id: String? = null,

    /**
     * 微秒播剧ID
     */
    var preparePlayletId: String? = null,

    /**
     * 微秒播剧名称
     */
    var preparePlayletName: String? = null,
    /**
     * 演员名称
     */
    var name: String? = null,
    /**
     * 演员头像
     */
    var avatarUrl: String? = null,

    /**
     * 演员图片
     */
    var imageUrl: String? = null,
    /**
     * 性别
     */
    var gender: Int? = null,
    /**
     * 微秒播剧角色ID
     */
    var preparePlayletRoleId: String? = null,

    /**
     * 微秒播剧角色名称
     */
    var preparePlayletRoleName: String? = null,
    /**
     * 个人简介
     */
    var introduce: String? = null,

    /**
     * 人物简介视频
     */
    var introduceVideo: String? = null,
    /**
     * 是否点赞
     */
    var isLike: Int? = null,

    /**
     * 点赞数
     */
    var likeNum: Int? = null,

    /**
     * 创建时间
     */
    var createTime: String? = null
)
