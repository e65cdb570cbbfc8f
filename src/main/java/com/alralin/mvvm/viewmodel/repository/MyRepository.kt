/*
 * Gathers the app's backend calls into one set of suspend functions that a view model can call
 * from a coroutine. Each function does one of three things: it turns its request object into a map
 * with JsonUtils.entityToMap, builds a small map itself, or hands the request object (or nothing)
 * straight to NetService.apiService. It then returns that call's BaseResp unchanged. Only
 * getHistoryCollectList goes through MhxqNetService.apiService instead. The class keeps no fields,
 * so its calls share no state here and it imposes no order on them. Any exception thrown by a
 * service call or by the map conversion is not caught and reaches the caller.
 */
package com.alralin.mvvm.viewmodel.repository

import com.calrolix.lib_core.storage.UserInfo
import com.calrolix.lib_core.util.JsonUtils
import com.alralin.mvvm.model.request.ActiveCrocodileCardReq
import com.alralin.mvvm.model.request.ActiveGift
import com.alralin.mvvm.model.request.AppLoginReq
import com.alralin.mvvm.model.request.AppletQrcodeReq
import com.alralin.mvvm.model.request.ApplyWithdrawReq
import com.alralin.mvvm.model.request.BindInviteCodeReq
import com.alralin.mvvm.model.request.BuyPropReq
import com.alralin.mvvm.model.request.BuyPushReq
import com.alralin.mvvm.model.request.CancelDebrisReq
import com.alralin.mvvm.model.request.CoinDetailListReq
import com.alralin.mvvm.model.request.CombatPowerRankData
import com.alralin.mvvm.model.request.DebrisBreakReq
import com.alralin.mvvm.model.request.DebrisOrderInfoReq
import com.alralin.mvvm.model.request.DebrisSendReq
import com.alralin.mvvm.model.request.EventTrackingAddReq
import com.alralin.mvvm.model.request.FeedReq
import com.alralin.mvvm.model.request.GetCodeReq
import com.alralin.mvvm.model.request.GetHistoryCollectReq
import com.alralin.mvvm.model.request.GetUserInfoByIdReq
import com.alralin.mvvm.model.request.HoneyLogReq
import com.alralin.mvvm.model.request.IncomeDetailListReq
import com.alralin.mvvm.model.request.InviteLogReq
import com.alralin.mvvm.model.request.MyDebrisListReq
import com.alralin.mvvm.model.request.MyDebrisMergeLuckCardReq
import com.alralin.mvvm.model.request.MyEntertainmentCardReq
import com.alralin.mvvm.model.request.MyLuckCardGiveReq
import com.alralin.mvvm.model.request.MyLuckCardListReq
import com.alralin.mvvm.model.request.MyLuckCardUploadChainReq
import com.alralin.mvvm.model.request.MyOrderInfoListReq
import com.alralin.mvvm.model.request.MyTycoonCardPrivilegeReq
import com.alralin.mvvm.model.request.NewPlayletPerkConfirmReq
import com.alralin.mvvm.model.request.OcrSaveInfoReq
import com.alralin.mvvm.model.request.OcrUserInfoReq
import com.alralin.mvvm.model.request.OcrUserPhoneReq
import com.alralin.mvvm.model.request.OneKeyLoginReq
import com.alralin.mvvm.model.request.PageListReq
import com.alralin.mvvm.model.request.PlayletPerkConfirmReq
import com.alralin.mvvm.model.request.PlayletPerkListReq
import com.alralin.mvvm.model.request.PlayletRandomReq
import com.alralin.mvvm.model.request.PlayletRechargeListReq
import com.alralin.mvvm.model.request.PlayletRechargeReq
import com.alralin.mvvm.model.request.PrePlayletListReq
import com.alralin.mvvm.model.request.PropDetailReq
import com.alralin.mvvm.model.request.SellListReq
import com.alralin.mvvm.model.request.SellOrderListReq
import com.alralin.mvvm.model.request.SellPropReq
import com.alralin.mvvm.model.request.UpdateNicknameReq
import com.alralin.mvvm.model.request.UpdatePasswordReq
import com.alralin.mvvm.model.request.UpdateUserInfoReq
import com.alralin.mvvm.model.request.WalletFlowListReq
import com.alralin.mvvm.model.response.AppVersionInfo
import com.alralin.mvvm.model.response.BalanceDetailListModel
import com.alralin.mvvm.model.response.BaseResp
import com.alralin.mvvm.model.response.CrocodileCardPic
import com.alralin.mvvm.model.response.CrocodileConfigModel
import com.alralin.mvvm.model.response.CrystalMergeModel
import com.alralin.mvvm.model.response.DebrisBreakModel
import com.alralin.mvvm.model.response.DebrisMergeLuckCardModel
import com.alralin.mvvm.model.response.EntertainmentCoinDetailModel
import com.alralin.mvvm.model.response.ExchangesData
import com.alralin.mvvm.model.response.FeeModel
import com.alralin.mvvm.model.response.IncomeListModel
import com.alralin.mvvm.model.response.InviteInfoModel
import com.alralin.mvvm.model.response.InviteWithdrawInfoModel
import com.alralin.mvvm.model.response.MentorWxModel
import com.alralin.mvvm.model.response.MyBuyRecordInfoModel
import com.alralin.mvvm.model.response.MyDebrisListModel
import com.alralin.mvvm.model.response.MyDebrisModel
import com.alralin.mvvm.model.response.MyInviteQrcodeModel
import com.alralin.mvvm.model.response.MyLuckCardListByIdModel
import com.alralin.mvvm.model.response.MyLuckCardListModel
import com.alralin.mvvm.model.response.MySellRecordInfoModel
import com.alralin.mvvm.model.response.MyTycoonCardListModel
import com.alralin.mvvm.model.response.MyTycoonCardPrivilegeModel
import com.alralin.mvvm.model.response.MyWalletInfoModel
import com.alralin.mvvm.model.response.OcrTokenModel
import com.alralin.mvvm.model.response.PlayletInfoModel
import com.alralin.mvvm.model.response.PlayletPerkInfoModel
import com.alralin.mvvm.model.response.PlayletRechargeModel
import com.alralin.mvvm.model.response.PropsMallModel
import com.alralin.mvvm.model.response.PublicResult
import com.alralin.mvvm.model.response.ReceiveRedModel
import com.alralin.mvvm.model.response.SellOrderInfoModel
import com.alralin.mvvm.model.response.SellRateModel
import com.alralin.mvvm.model.response.SharePosterModel
import com.alralin.mvvm.model.response.SpeechVoiceCountBean
import com.alralin.mvvm.model.response.TradeLogInfoModel
import com.alralin.mvvm.model.response.UnMessageModel
import com.alralin.mvvm.model.response.UpdateAvatarBean
import com.alralin.mvvm.model.response.UserCashValueInfoBean
import com.alralin.mvvm.model.response.VideoHistoryCollectBean
import com.alralin.mvvm.model.response.VipEntertainmentCardModel
import com.alralin.mvvm.model.response.WalletData
import com.alralin.mvvm.model.response.WalletInfoBean
import com.alralin.mvvm.model.response.WelfareCoinDetailModel
import com.alralin.mvvm.model.response.WelfareTaskModel
import com.alralin.mvvm.network.app.NetService
import com.alralin.mvvm.network.mhxq.MhxqNetService

import okhttp3.MultipartBody

/**
 * Has no fields and no constructor parameters, so every instance behaves alike. All real work
 * happens in the service objects each method calls.
 */
class MyRepository {

    /**
     * 请求更新信息
     */
    suspend fun getVersionInfo(): BaseResp<AppVersionInfo> {
        // The map is typed String to Any so that text and number values can share one map;
        // activityAdd builds the same kind of map with an Int.
        val map = LinkedHashMap<String, Any>()
        // The type value is a fixed constant, so every version check sends the same identifier and
        // no caller can choose another.
        map["type"] = "mfAndroid"
        // The BaseResp is returned as-is; checking its status and reading AppVersionInfo is left
        // to the caller.
        return NetService.apiService.getVersionInfo(map)
    }

    /**
     * 一键登录
     */
    suspend fun oneKeyLogin(req: OneKeyLoginReq): BaseResp<UserInfo> {
        // entityToMap flattens the request object into map entries, so the service receives
        // whatever keys that conversion produces from OneKeyLoginReq, not the object itself.
        val gsonMap = JsonUtils.entityToMap(req)
        // The UserInfo in the result is not stored by this method; a caller that needs it
        // afterwards must keep it.
        return NetService.apiService.loginOne(gsonMap)
    }

    /**
     * 账号登录
     */
    suspend fun appLogin(req: AppLoginReq): BaseResp<UserInfo> {
        // Unlike oneKeyLogin, AppLoginReq is passed whole rather than turned into a map, so the
        // service method's own signature decides how it is encoded.
        return NetService.apiService.appLogin(req)
    }

    /**
     * 发送获取验证码请求
     */
    suspend fun getCode(req: GetCodeReq): BaseResp<String> {
        // Uses the same map form as oneKeyLogin; the String inside the BaseResp is passed back
        // without being read.
        val gsonMap = JsonUtils.entityToMap(req)
        return NetService.apiService.getCode(gsonMap)
    }

    /**
     * 发送获取验证码请求 通过图形验证码
     */
    suspend fun getCodeByImgCode(req: AppLoginReq): BaseResp<String> {
        // Reuses the AppLoginReq type that appLogin sends whole, but flattens it to a map here, so
        // the two calls encode the same fields in different ways.
        val gsonMap = JsonUtils.entityToMap(req)
        return NetService.apiService.getCodeByImgCode(gsonMap)
    }

    /**
     * 设置密码请求
     */
    suspend fun modifyPwd(req: UpdatePasswordReq): BaseResp<PublicResult> {
        // The password request goes in map form, and the PublicResult is returned without
        // inspection.
        val gsonMap = JsonUtils.entityToMap(req)
        return NetService.apiService.modifyPwd(gsonMap)
    }

    /**
     * 获取邀请码
     */
    suspend fun getInvitationCode(): BaseResp<String> {
        // Sends no input, so which code comes back is decided entirely on the NetService side.
        return NetService.apiService.getInvitationCode()
    }

    /**
     * 退出账号
     */
    suspend fun logoutApp(): BaseResp<PublicResult> {
        // This method and the two account calls below only forward to the service and return its
        // PublicResult. They clear nothing locally.
        return NetService.apiService.logout()
    }

    /**
     * 删除账号
     */
    suspend fun deleteAccount(): BaseResp<PublicResult> {
        // Neither deleteAccount nor cancelDeleteAccount takes an argument, so nothing here links a
        // cancellation to a particular deletion.
        return NetService.apiService.deleteAccount()
    }

    /**
     * 取消删除账号
     */
    suspend fun cancelDeleteAccount(): BaseResp<PublicResult> {
        return NetService.apiService.cancelDeleteAccount()
    }

    /**
     * 获取用户信息 By Id
     */
    suspend fun getUserInfoById(req: GetUserInfoByIdReq): BaseResp<UserInfo> {
        // Only userId is read from the request and passed as a direct argument, not in a map, so
        // any other field of GetUserInfoByIdReq is never sent.
        return NetService.apiService.getUserInfoById(req.userId)
    }

    /**
     * 获取用户信息
     */
    suspend fun getUserInfo(): BaseResp<UserInfo> {
        // Takes no id, unlike getUserInfoById, yet returns the same BaseResp of UserInfo.
        return NetService.apiService.getUserInfo()
    }

    /**
     * 获取钱包信息
     */
    suspend fun getWallet(): BaseResp<WalletInfoBean> {
        return NetService.apiService.getWallet()
    }

    /**
     * 绑定邀请码
     */
    suspend fun bindInvitationCode(req: BindInviteCodeReq): BaseResp<String> {
        val gsonMap = JsonUtils.entityToMap(req)
        // The bind request is flattened to a map; the String result is returned unparsed.
        return NetService.apiService.bindInvitationCode(gsonMap)
    }

    /**
     * 提现
     */
    suspend fun getCashInfo(): BaseResp<UserCashValueInfoBean> {
        // Only reads UserCashValueInfoBean and submits nothing; the withdrawal itself is sent by
        // applyWithdraw.
        return NetService.apiService.getCashInfo()
    }

    /**
     * Sends ApplyWithdrawReq whole rather than as a map. The String in the result is whatever the
     * service returns.
     */
    suspend fun applyWithdraw(req: ApplyWithdrawReq): BaseResp<String> {
        return NetService.apiService.applyWithdraw(req)
    }

    /**
     * 请求CDN
     */
    suspend fun getCdnUrl(): BaseResp<String> {
        return NetService.apiService.getCdnUrl()
    }

    /**
     * 上传各种类型的数据
     */
    suspend fun activityAdd(type: Int): BaseResp<PublicResult> {
        // Each call sends exactly one entry, whose value here is the caller's Int. Putting a
        // number beside getVersionInfo's String is why the map's value type is Any.
        val map = LinkedHashMap<String, Any>()
        map["type"] = type
        return NetService.apiService.activityAdd(map)
    }

    /**
     * 历史播放数据
     */
    suspend fun getHistoryCollectList(req: GetHistoryCollectReq): BaseResp<VideoHistoryCollectBean> {
        val gsonMap = JsonUtils.entityToMap(req)
        // The only call in this class routed through MhxqNetService.apiService; every other method
        // uses NetService.apiService.
        return MhxqNetService.apiService.getHistoryCollectList(gsonMap)
    }

    /**
     * 获取TOP列表
     */
    suspend fun getTopList(): BaseResp<VideoHistoryCollectBean> {
        // Returns the same VideoHistoryCollectBean type as getHistoryCollectList, but through
        // NetService and with no request input.
        return NetService.apiService.getTopList()
    }

    /**
     * 修改头像
     */
    suspend fun updateAvatar(req: MutableList<MultipartBody.Part>): BaseResp<UpdateAvatarBean> {
        // The multipart parts are passed exactly as the caller built them. This method adds no
        // part and does not check that the list is non-empty.
        return NetService.apiService.updateAvatar(req)
    }

    /**
     * 修改 昵称
     */
    suspend fun updateNickname(req: UpdateNicknameReq): BaseResp<String> {
        val gsonMap = JsonUtils.entityToMap(req)
        // Nickname and full user-info updates both use the map form and return a String, through
        // different service methods.
        return NetService.apiService.updateNickname(gsonMap)
    }

    /**
     * 更新用户信息
     */
    suspend fun updateUserInfo(req: UpdateUserInfoReq): BaseResp<String> {
        val gsonMap = JsonUtils.entityToMap(req)
        return NetService.apiService.updateUserInfo(gsonMap)
    }

    /**
     * 获取VIP时的数据
     */
    suspend fun getSpeechVoiceCount(): BaseResp<SpeechVoiceCountBean> {
        return NetService.apiService.getSpeechVoiceCount()
    }

    /**
     * 获取小程序二维码
     */
    suspend fun getAppletQrcode(req: AppletQrcodeReq): BaseResp<String> {
        // AppletQrcodeReq goes whole, while getAppQrcode below sends nothing. Both return the code
        // as a String.
        return NetService.apiService.getAppletQrcode(req)
    }

    /**
     * 获取APP二维码
     */
    suspend fun getAppQrcode(): BaseResp<String> {
        return NetService.apiService.getAppQrcode()
    }

    /**
     * 获取分享数据
     */
    suspend fun getSharePoster(): BaseResp<SharePosterModel> {
        // This call and the next two take no input and return their model straight from the
        // service.
        return NetService.apiService.getSharePoster()
    }

    /**
     * 获取邀请提现情况信息
     */
    suspend fun getInviteWithdrawInfo(): BaseResp<InviteWithdrawInfoModel> {
        return NetService.apiService.inviteWithdrawInfo()
    }

    /**
     * 获导师微信
     */
    suspend fun getMentorWx(): BaseResp<MentorWxModel> {
        return NetService.apiService.getMentorWx()
    }

    /**
     * 会员充值 -> 列表
     */
    suspend fun getVipRechargeList(req: PlayletRechargeListReq): BaseResp<MutableList<PlayletRechargeModel>> {
        // Both recharge lists take PlayletRechargeListReq and map it the same way. This one calls
        // getVipRechargeList, while getHoneyRechargeList calls getRechargeList.
        val gsonMap = JsonUtils.entityToMap(req)
        return NetService.apiService.getVipRechargeList(gsonMap)
    }

    /**
     * 蜜豆充值 -> 列表
     */
    suspend fun getHoneyRechargeList(req: PlayletRechargeListReq): BaseResp<MutableList<PlayletRechargeModel>> {
        val gsonMap = JsonUtils.entityToMap(req)
        // The split between the two lists lies only in which service method is called; the request
        // and its mapping are identical.
        return NetService.apiService.getRechargeList(gsonMap)
    }

    /**
     * 蜜豆充值 -> 创建订单
     */
    suspend fun honeyRecharge(req: PlayletRechargeReq): BaseResp<String> {
        // honeyRecharge and vipRecharge both send PlayletRechargeReq whole and differ only in the
        // service method. The String result is not parsed here.
        return NetService.apiService.honeyRecharge(req)
    }

    /**
     * 会员充值 -> 创建订单
     */
    suspend fun vipRecharge(req: PlayletRechargeReq): BaseResp<String> {
        return NetService.apiService.vipRecharge(req)
    }

    /**
     * 获取流水
     */
    suspend fun tradeLog(req: HoneyLogReq): BaseResp<TradeLogInfoModel> {
        val gsonMap = JsonUtils.entityToMap(req)
        // HoneyLogReq is flattened to a map, and the TradeLogInfoModel result is not paged or
        // filtered further here.
        return NetService.apiService.tradeLog(gsonMap)
    }

    /**
     * 获取推荐小剧
     */
    suspend fun getHomePlayletRandom(req: PlayletRandomReq): BaseResp<MutableList<PlayletInfoModel>> {
        val gsonMap = JsonUtils.entityToMap(req)
        // PlayletRandomReq is mapped before sending, and the list of PlayletInfoModel comes back
        // unchanged.
        return NetService.apiService.getHomePlayletRandom(gsonMap)
    }

    /**
     * 获取我的蜜豆流水
     */
    suspend fun getMyWalletInfo(): BaseResp<MyWalletInfoModel> {
        // Takes no input, unlike tradeLog, and returns a single MyWalletInfoModel.
        return NetService.apiService.getMyWalletInfo()
    }

    /**
     * 获取我的碎片
     */
    suspend fun getMyDebrisList(req: MyDebrisListReq): BaseResp<MyDebrisListModel> {
        val gsonMap = JsonUtils.entityToMap(req)
        // MyDebrisListReq is also mapped by getCrystalMergeList, getDebrisBreakHistoryList and
        // getMyTycoonCardList, so changing that type changes the input of all four calls.
        return NetService.apiService.getMyDebrisList(gsonMap)
    }

    /**
     * 获取我的碎片 新
     */
    suspend fun getNewMyDebrisList(): BaseResp<MutableList<MyDebrisModel>> {
        // Takes no request, unlike getMyDebrisList, and returns a bare list of MyDebrisModel
        // rather than a MyDebrisListModel.
        return NetService.apiService.getNewMyDebrisList()
    }

    /**
     * 获取碎片品质
     */
    suspend fun getDebrisQuality(): BaseResp<MutableList<MyDebrisModel>> {
        // Returns the same list type as getNewMyDebrisList, but from a different service method.
        return NetService.apiService.getDebrisQuality()
    }

    /**
     * 碎片兑换蜜豆
     */
    suspend fun debrisBreak(req: DebrisBreakReq): BaseResp<String> {
        val gsonMap = JsonUtils.entityToMap(req)
        // debrisBreak and crystalMerge both take DebrisBreakReq and map it the same way. They
        // differ only in the service method and the result type: String here, Boolean there.
        return NetService.apiService.debrisBreak(gsonMap)
    }

    /**
     * 碎片兑换奇葩水晶
     */
    suspend fun crystalMerge(req: DebrisBreakReq): BaseResp<Boolean> {
        val gsonMap = JsonUtils.entityToMap(req)
        return NetService.apiService.crystalMerge(gsonMap)
    }

    /**
     * 获取碎片合成奇葩水晶记录
     */
    suspend fun getCrystalMergeList(req: MyDebrisListReq): BaseResp<MutableList<CrystalMergeModel>> {
        val gsonMap = JsonUtils.entityToMap(req)
        // The two history lists below share MyDebrisListReq but return different element types,
        // CrystalMergeModel and DebrisBreakModel.
        return NetService.apiService.getCrystalMergeList(gsonMap)
    }

    /**
     * 获取碎片兑换记录
     */
    suspend fun getDebrisBreakHistoryList(req: MyDebrisListReq): BaseResp<MutableList<DebrisBreakModel>> {
        val gsonMap = JsonUtils.entityToMap(req)
        return NetService.apiService.debrisBreakHistoryList(gsonMap)
    }

    /**
     * 获取我的娱乐卡
     */
    suspend fun getMyEntertainmentCardList(req: MyEntertainmentCardReq): BaseResp<MutableList<VipEntertainmentCardModel>> {
        val gsonMap = JsonUtils.entityToMap(req)
        // MyEntertainmentCardReq is mapped, and the result is a list of VipEntertainmentCardModel.
        return NetService.apiService.getMyEntertainmentCardList(gsonMap)
    }

    /**
     * 获取我的大亨卡
     */
    suspend fun getMyTycoonCardList(req: MyDebrisListReq): BaseResp<MyTycoonCardListModel> {
        val gsonMap = JsonUtils.entityToMap(req)
        // Reuses MyDebrisListReq for tycoon cards, but gets back one MyTycoonCardListModel rather
        // than a list.
        return NetService.apiService.getMyTycoonCardList(gsonMap)
    }

    /**
     * 获取我的大亨卡权益
     */
    suspend fun getMyTycoonCardPrivilege(req: MyTycoonCardPrivilegeReq): BaseResp<MutableList<MyTycoonCardPrivilegeModel>> {
        val gsonMap = JsonUtils.entityToMap(req)
        // The privilege request has its own type, MyTycoonCardPrivilegeReq, and is mapped before
        // sending.
        return NetService.apiService.getMyTycoonCardPrivilege(gsonMap)
    }

    /**
     * 获取我的邀请二维码
     */
    suspend fun getMyInviteQrcode(): BaseResp<MyInviteQrcodeModel> {
        return NetService.apiService.getMyInviteQrcode()
    }

    /**
     * 获取我的余额明细
     */
    suspend fun getMyBalanceDetail(req: PageListReq): BaseResp<BalanceDetailListModel> {
        val gsonMap = JsonUtils.entityToMap(req)
        // PageListReq is also mapped by getDebrisMergeLuckCardList, so both calls share its
        // fields.
        return NetService.apiService.getMyBalanceDetail(gsonMap)
    }

    /**
     * 获取我的娱乐币明细
     */
    suspend fun getMyEntertainmentCoinDetail(req: CoinDetailListReq): BaseResp<MutableList<EntertainmentCoinDetailModel>> {
        val gsonMap = JsonUtils.entityToMap(req)
        // CoinDetailListReq is mapped, and the detail rows come back as a list.
        return NetService.apiService.getMyEntertainmentCoinDetail(gsonMap)
    }

    /**
     * 获取买入记录
     */
    suspend fun getMyBuyRecordList(req: MyOrderInfoListReq): BaseResp<MutableList<MyBuyRecordInfoModel>> {
        val gsonMap = JsonUtils.entityToMap(req)
        // The buy and sell record lists share MyOrderInfoListReq and the same mapping. Only the
        // service method and the element type differ.
        return NetService.apiService.getMyBuyRecordList(gsonMap)
    }

    /**
     * 获取卖出记录
     */
    suspend fun getMySellRecordList(req: MyOrderInfoListReq): BaseResp<MutableList<MySellRecordInfoModel>> {
        val gsonMap = JsonUtils.entityToMap(req)
        return NetService.apiService.getMySellRecordList(gsonMap)
    }

    /**
     * 获取收益明细
     */
    suspend fun getMyIncomeDetailInfo(req: IncomeDetailListReq): BaseResp<IncomeListModel> {
        val gsonMap = JsonUtils.entityToMap(req)
        // IncomeDetailListReq is mapped, and one IncomeListModel comes back rather than a list.
        return NetService.apiService.getMyIncomeDetailInfo(gsonMap)
    }

    /**
     * 获取邀请记录
     */
    suspend fun getMyInviteLog(req: InviteLogReq): BaseResp<InviteInfoModel> {
        val gsonMap = JsonUtils.entityToMap(req)
        // InviteLogReq is mapped before sending.
        return NetService.apiService.getMyInviteLog(gsonMap)
    }

    /**
     * 碎片赠送
     */
    suspend fun sendDebrisToUser(req: DebrisSendReq): BaseResp<Boolean> {
        // DebrisSendReq is passed whole, and the Boolean result is whatever the service reports.
        return NetService.apiService.sendDebrisToUser(req)
    }

    /**
     * 取消交易
     */
    suspend fun cancelSellDebrisToUse(req: CancelDebrisReq): BaseResp<Boolean> {
        // The two cancel calls take the same CancelDebrisReq; which kind of order is cancelled
        // depends only on the service method used.
        return NetService.apiService.cancelSellDebrisToUse(req)
    }

    /**
     * 取消交易 - 求购
     */
    suspend fun cancelBuyPush(req: CancelDebrisReq): BaseResp<Boolean> {
        return NetService.apiService.cancelBuyPush(req)
    }

    /**
     * 获取福利中心任务列表
     */
    suspend fun getWelfareTaskList(): BaseResp<MutableList<WelfareTaskModel>> {
        // None of the four welfare calls takes any input. Each returns the service result
        // directly.
        return NetService.apiService.getWelfareTaskList()
    }

    /**
     * 直接签到
     */
    suspend fun welfareTaskSignIn(): BaseResp<String> {
        return NetService.apiService.welfareSignIn()
    }

    /**
     * 加入奇葩日历
     */
    suspend fun welfareCenterJoinCalendar(): BaseResp<String> {
        return NetService.apiService.welfareCenterJoinCalendar()
    }

    /**
     * 签到中心
     */
    suspend fun welfareCenterCoinDetail(): BaseResp<WelfareCoinDetailModel> {
        return NetService.apiService.welfareCenterCoinDetail()
    }

    /**
     * 碎片命运卡合并-列表
     */
    suspend fun getDebrisMergeLuckCardList(req: PageListReq): BaseResp<DebrisMergeLuckCardModel> {
        val gsonMap = JsonUtils.entityToMap(req)
        // Uses PageListReq in map form, while the merge call below sends MyDebrisMergeLuckCardReq
        // whole.
        return NetService.apiService.getDebrisMergeLuckCardList(gsonMap)
    }

    /**
     * 碎片命运卡合并
     */
    suspend fun debrisMergeLuckCard(req: MyDebrisMergeLuckCardReq): BaseResp<String> {
        return NetService.apiService.myDebrisMergeLuckCard(req)
    }

    /**
     * 获取我的命运卡
     */
    suspend fun getMyLuckCardList(req: MyLuckCardListReq): BaseResp<MyLuckCardListByIdModel> {
        val gsonMap = JsonUtils.entityToMap(req)
        // Maps MyLuckCardListReq and returns one MyLuckCardListByIdModel.
        return NetService.apiService.getMyLuckCardList(gsonMap)
    }

    /**
     * 获取挂单列表
     */
    suspend fun getSellOrderList(req: SellOrderListReq): BaseResp<MutableList<SellOrderInfoModel>> {
        val gsonMap = JsonUtils.entityToMap(req)
        // Both order lists map the same SellOrderListReq, one for all listings and one for the
        // user's own. Only the service method differs.
        return NetService.apiService.getSellOrderList(gsonMap)
    }

    /**
     * 获取我的挂单
     */
    suspend fun getSellMyOrderList(req: SellOrderListReq): BaseResp<MutableList<SellOrderInfoModel>> {
        val gsonMap = JsonUtils.entityToMap(req)
        return NetService.apiService.getSellMyOrderList(gsonMap)
    }

    /**
     * 获取实时汇率
     */
    suspend fun getSellOrderSaleRate(): BaseResp<SellRateModel> {
        // Takes no input, so the rate returned is not tied to any request value.
        return NetService.apiService.getSellOrderSaleRate()
    }

    /**
     * 获取我的命运卡
     */
    suspend fun getMyLuckCardList2(req: MyLuckCardListReq): BaseResp<MutableList<MyLuckCardListModel>> {
        val gsonMap = JsonUtils.entityToMap(req)
        // Same request and mapping as getMyLuckCardList, but a different service method. It
        // returns a list of MyLuckCardListModel rather than one MyLuckCardListByIdModel.
        return NetService.apiService.getMyLuckCardList2(gsonMap)
    }

    /**
     * 同步卡牌
     */
    suspend fun getSyncCard(req: MyLuckCardListReq): BaseResp<String> {
        val gsonMap = JsonUtils.entityToMap(req)
        // Sends the same MyLuckCardListReq map as the two card lists, yet returns only a String.
        return NetService.apiService.syncCard(gsonMap)
    }

    /**
     * 上链卡牌
     */
    suspend fun luckCardUploadChain(req: MyLuckCardUploadChainReq): BaseResp<String> {
        // The chain upload and the gift call below each send their own request type whole and
        // return a String.
        return NetService.apiService.luckCardUploadChain(req)
    }

    /**
     * 赠送卡牌
     */
    suspend fun luckCardGive(req: MyLuckCardGiveReq): BaseResp<String> {
        return NetService.apiService.luckCardGive(req)
    }

    /**
     * 剧集福利列表
     */
    suspend fun playletPerkList(req: PlayletPerkListReq): BaseResp<MutableList<PlayletPerkInfoModel>> {
        val gsonMap = JsonUtils.entityToMap(req)
        // PlayletPerkListReq is mapped, and the perk list comes back unchanged.
        return NetService.apiService.playletPerkList(gsonMap)
    }

    /**
     * 小剧红包领取
     */
    suspend fun playletPerkConfirm(req: PlayletPerkConfirmReq): BaseResp<String> {
        val gsonMap = JsonUtils.entityToMap(req)
        // Maps its request and returns a String. newPlayletPerkConfirm instead sends
        // NewPlayletPerkConfirmReq whole and returns a ReceiveRedModel.
        return NetService.apiService.playletPerkConfirm(gsonMap)
    }

    /**
     * 小剧红包领取 新，
     */
    suspend fun newPlayletPerkConfirm(req: NewPlayletPerkConfirmReq): BaseResp<ReceiveRedModel> {
        return NetService.apiService.newPlayletPerkConfirm(req)
    }

    /**
     * 埋点
     */
    suspend fun eventTrackingAdd(req: EventTrackingAddReq): BaseResp<String> {
        // The tracking request is sent whole, and the String result is not read here.
        return NetService.apiService.eventTrackingAdd(req)
    }

    /**
     * 获取授权token码
     */
    suspend fun ocrGetSTSToken(): BaseResp<String> {
        // There are two token fetches: this one returns a String, while ocrGetSTSToken2 returns an
        // OcrTokenModel.
        return NetService.apiService.ocrGetSTSToken()
    }

    /**
     * 获取授权token码
     */
    suspend fun ocrGetSTSToken2(): BaseResp<OcrTokenModel> {
        return NetService.apiService.ocrGetSTSToken2()
    }

    /**
     * 获取configId
     */
    suspend fun ocrGetConfigId(): BaseResp<String> {
        return NetService.apiService.ocrGetConfigId()
    }

    /**
     * 保存火山引擎数据到后台
     */
    suspend fun ocrSaveVolcengineInfo(req: OcrSaveInfoReq): BaseResp<Boolean> {
        // The two OCR saves below each send their request whole and return a Boolean.
        return NetService.apiService.ocrSaveVolcengineInfo(req)
    }

    /**
     * 保存用户信息
     */
    suspend fun ocrSaveUserInfo(req: OcrUserInfoReq): BaseResp<Boolean> {
        return NetService.apiService.ocrUserInfo(req)
    }

    /**
     * 购买道具
     */
    suspend fun orderPropsBuy(req: DebrisOrderInfoReq): BaseResp<Boolean> {
        // Takes DebrisOrderInfoReq and sends it whole.
        return NetService.apiService.orderPropsBuy(req)
    }

    /**
     * 道具列表
     */
    suspend fun getPropList(): BaseResp<MutableList<PropsMallModel>> {
        // The full prop list and the user's prop list take no input and return the same list type
        // from different service methods.
        return NetService.apiService.propList()
    }

    /**
     * 道具详情
     */
    suspend fun getPropDetail(req: PropDetailReq): BaseResp<PropsMallModel> {
        val gsonMap = JsonUtils.entityToMap(req)
        // PropDetailReq is mapped here and in getMessageDetail, but passed whole by propBuy.
        return NetService.apiService.propDetail(gsonMap)
    }

    /**
     * 我的道具列表
     */
    suspend fun getMyPropList(): BaseResp<MutableList<PropsMallModel>> {
        return NetService.apiService.propMyList()
    }

    /**
     * 买入道具
     */
    suspend fun propBuy(req: PropDetailReq): BaseResp<Boolean> {
        return NetService.apiService.propBuy(req)
    }

    /**
     * 鳄鱼卡价格
     */
    suspend fun getCrocodileCardPrice(): BaseResp<CrocodileConfigModel> {
        // The price call and the purchase call below take no input, so nothing in this method
        // chooses what is bought.
        return NetService.apiService.crocodileCardPrice()
    }

    /**
     * 鳄鱼卡购买
     */
    suspend fun buyCrocodileCard(): BaseResp<CrocodileCardPic> {
        return NetService.apiService.buyCrocodileCard()
    }

    /**
     * 获取未播放剧集列表
     */
    suspend fun getUnMessageList(req: PrePlayletListReq): BaseResp<MutableList<UnMessageModel>> {
        val gsonMap = JsonUtils.entityToMap(req)
        // PrePlayletListReq is mapped, and a list of UnMessageModel comes back.
        return NetService.apiService.getUnMessageList(gsonMap)
    }

    /**
     * 获取未播放剧集详情
     */
    suspend fun getMessageDetail(req: PropDetailReq): BaseResp<UnMessageModel> {
        val gsonMap = JsonUtils.entityToMap(req)
        // Reuses PropDetailReq from the prop calls and calls getUnMessageDetail, returning one
        // UnMessageModel.
        return NetService.apiService.getUnMessageDetail(gsonMap)
    }

    /**
     * 发送验证码
     */
    suspend fun sendPhoneCode(): BaseResp<String> {
        // Sends no phone number, unlike getCode, which maps a GetCodeReq.
        return NetService.apiService.sendPhoneCode()
    }

    /**
     * 查询用户信息
     */
    suspend fun queryUserInfo(req: OcrUserPhoneReq): BaseResp<UserInfo> {
        val gsonMap = JsonUtils.entityToMap(req)
        // OcrUserPhoneReq is mapped, and a UserInfo comes back, the same type the login calls
        // return.
        return NetService.apiService.queryUserInfo(gsonMap)
    }

    /**
     * 赠送鳄鱼卡
     */
    suspend fun giveCrocodile(req: ActiveCrocodileCardReq): BaseResp<String> {
        // ActiveCrocodileCardReq is sent whole. The fee lookup below takes no input.
        return NetService.apiService.giveCrocodile(req)
    }

    /**
     * 赠送鳄鱼卡费用
     */
    suspend fun giveCrocodileFee(): BaseResp<FeeModel> {
        return NetService.apiService.giveCrocodileFee()
    }

    /**
     * 钱包流水
     */
    suspend fun getWalletFlowList(req: WalletFlowListReq): BaseResp<WalletData> {
        // WalletFlowListReq is sent whole rather than mapped, unlike list reads such as tradeLog.
        return NetService.apiService.getWalletList(req)
    }

    /**
     * 领取VIP
     */
    suspend fun receiveVip(): BaseResp<Boolean> {
        // Takes no input and returns the Boolean from the service.
        return NetService.apiService.receiveVip()
    }

    /**
     * 出售 道具
     */
    suspend fun sellProp(req: SellPropReq): BaseResp<Boolean> {
        // The sale request is sent whole and returns a Boolean, like the three trade calls that
        // follow.
        return NetService.apiService.sellProp(req)
    }

    /**
     * 购买 道具
     */
    suspend fun buyProp(req: BuyPropReq): BaseResp<Boolean> {
        // buyProp and sellBuyPush both take BuyPropReq whole and differ only in the service
        // method.
        return NetService.apiService.buyProp(req)
    }

    /**
     * 购买 道具 求购
     */
    suspend fun sellBuyPush(req: BuyPropReq): BaseResp<Boolean> {
        return NetService.apiService.sellBuyPush(req)
    }

    /**
     * 求购出售 道具
     */
    suspend fun buyPushProp(req: BuyPushReq): BaseResp<Boolean> {
        // BuyPushReq is a type separate from BuyPropReq, and it too is sent whole.
        return NetService.apiService.buyPushProp(req)
    }

    /**
     * 获取卖出列表
     */
    suspend fun getSellList(req: SellListReq): BaseResp<MutableList<ExchangesData>> {
        val gsonMap = JsonUtils.entityToMap(req)
        // getSellList and both history lists map the same SellListReq and return lists of
        // ExchangesData.
        return NetService.apiService.getSellList(gsonMap)
    }

    /**
     * 获取买入成功记录
     */
    @Throws(IllegalAccessException::class)
    suspend fun getBuyHistoryList(req: SellListReq): BaseResp<MutableList<ExchangesData>> {
        // @Throws only declares IllegalAccessException to Java callers. Kotlin callers are not
        // forced to handle it, and the body adds no throw of its own.
        val gsonMap = JsonUtils.entityToMap(req)
        return NetService.apiService.getBuyHistoryList(gsonMap)
    }

    /**
     * 获取卖出成功记录
     */
    @Throws(IllegalAccessException::class)
    suspend fun getSellHistoryList(req: SellListReq): BaseResp<MutableList<ExchangesData>> {
        val gsonMap = JsonUtils.entityToMap(req)
        // Identical to getBuyHistoryList, including the @Throws declaration, except for the
        // service method called.
        return NetService.apiService.getSellHistoryList(gsonMap)
    }

    /**
     * 获取活动礼物
     */
    suspend fun getActiveGift(): BaseResp<ActiveGift> {
        // Takes no input and returns the ActiveGift from the service.
        return NetService.apiService.getActiveGift()
    }

    /**
     * 喂养
     */
    suspend fun feed(req: FeedReq): BaseResp<Boolean> {
        // FeedReq is sent whole, and the Boolean result is returned unchecked.
        return NetService.apiService.feed(req)
    }

    /**
     * 战力值排行榜
     */
    suspend fun getCombatPowerRank(): BaseResp<MutableList<CombatPowerRankData>> {
        // Takes no input, and the rank list comes back in whatever order the service gives.
        return NetService.apiService.getCombatPowerRank()
    }
}
