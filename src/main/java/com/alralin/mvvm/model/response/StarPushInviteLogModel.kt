package com.alralin.mvvm.model.response

/**
 * 邀请用户基本信息
 */
data class StarPushInviteLogModel(
    var createTime: String? = null,//邀请时间
    var nickName: String? = null,//用户昵称
    var phone: String? = null,//用户手机号
    var avatarUrl: String? = null,//用户头像
    var platformSubsidy: Double? = null,//平台补贴收益
    var starIdentity: Int? = 1,//2直推 3间推
    var starType: Int? = 1,//星推码类型
    var identity: Int? = 0,//显示形式：2被邀请者，3邀请者
    var todayCommission: Double? = null,//今日预估收益
    var todayInviteCount: Int? = null,//今日邀请UV
    var todayOrderCount: Int? = null,//今日订单总数
    var userId: Int? = null,//用户id
)
