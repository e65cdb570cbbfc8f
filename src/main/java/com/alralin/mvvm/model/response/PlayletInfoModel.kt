package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * @usage 短剧信息
 */
data class PlayletInfoModel(
    var adminId: String? = null,//admin user id
    var id: String? = null,
    var playletId: Long? = null,
    var playletName: String? = null,
    var cover: String? = null,
    var synopsis: String? = null,//短剧简介
    var updateInfo: String? = null,//更新至
    var playletTags: String? = null,//标签
    var baiduUrl: String? = null,//百度链接
    var baiduPassword: String? = null,//百度提取码
    var materialUrl: String? = null,//本地素材链接
    var appName: String? = null,//应用名称
    var dyTaskId: String? = null,//关联的活动ID
    var taskIcon: String? = null,//关联的活动图标
    var taskName: String? = null,//关联的活动名称
    var taskDesc: String? = null,//关联的活动描述
    var taskTags: String? = null,//关联的活动标签
    var appId: String? = null,//应用id
    var type: Int? = null,//类型
    var qrCodeImgUrl: String? = null,//二维码URL
    var source: Int? = null,//来源类型
    var vipNum: Int? = null,//vip集数
    var episodeNum: Int? = null,//总集数
    var currentNum: Int? = null,//当前观看集数
    var currentWatchNum: Int? = null,//本次播放开始的集数
    var needVip: Int? = null,//是否需要vip解锁
    var mbAuto: Boolean? = null,//是否子母剧【true-是、false-否】
    var status: Int? = 0,//是否完结
    var isCollect: Boolean? = false,//是否收藏【true-已收藏、false-未收藏】
    var isLike: Boolean? = false,//是否点赞【true-已点赞、false-未点赞】
    var isExclusive: Int? = 0,//是否独播剧
    var miniProgramType: Int? = null,//平台类型
    var isFree: Int? = 0,//是否免费播放
    var unlockType: String? = null,//解锁类型
    var officialVideos: VideoInfoModel? = null,//视频播放地址
    var fictionMaterialList: MutableList<NovelChapterInfoModel>? = null,//小说素材列表
) : Serializable
