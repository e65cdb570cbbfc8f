package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * 福利任务配置
 */
data class WelfareTaskModel(
    // 任务id
    var id:String?=null,
    // 是否限时
    var isLimitedTime:Int?=null,
    // 开始时间
    var startTime:String?=null,
    // 结束时间
    var endTime:String?=null,
    // 连续签到天数
    var signInDay:Int?=null,
    // 第一天奖励数量
    var oneDay:String?=null,
    // 第二天奖励数量
    var twoDay:String?=null,
    // 第三天奖励数量
    var threeDay:String?=null,
    // 第四天奖励数量
    var fourDay:String?=null,
    // 第五天奖励数量
    var fiveDay:String?=null,
    // 第六天奖励数量
    var sixDay:String?=null,
    // 第七天奖励数量
    var sevenDay:String?=null,
    // 图标
    var icon:String?=null,
    // 任务名称
    var taskName:String?=null,
    // 左下角说明文字
    var describes:String?=null,
    // 是否完成(0、未完成，1、已完成，2，已发放)
    var isComplete:Int?=null,
    // 完成数
    var completeCount:Int?=null,
    // 领取次数（如 0/1 1/1）
    var releaseCount:String?=null,
    // 奖励数量
    var rewardYlbNum:String?=null,
    // 每个任务奖励提升金额
    var rewardYlbProportion:String?=null,
    // 任务类型
    var type:Int?=null,
    // 排序
    var sort:Int?=null,
    // 图标资源id
    var iconResId:Int?=null,
    // 签到过期时间
    var endDate:String?=null
):Serializable
