/*
 * View model behind the "my" pages. Each public method launches one request on launchOnUI and
 * reports through the LiveData field named after it. A result takes one of three routes: an inline
 * success lambda that sets the field, an optional inline failure lambda that shows the server
 * message, or handler objects built with this view model. buyProp, sellProp, buyPushProp,
 * sellBuyPush, cancelBuyPush and newPlayletPerkConfirm show loading and pass handler objects.
 * crystalMerge and giveCrocodile show loading and hide it in both of their callbacks. The other
 * methods never show loading.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calrolix.lib_core.base.mvvm.BaseViewModel
import com.calrolix.lib_core.storage.UserInfo
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.model.request.ActiveGift
import com.alralin.mvvm.model.request.AppLoginReq
import com.alralin.mvvm.model.request.BindInviteCodeReq
import com.alralin.mvvm.model.request.BuyPropReq
import com.alralin.mvvm.model.request.BuyPushReq
import com.alralin.mvvm.model.request.CancelDebrisReq
import com.alralin.mvvm.model.request.CombatPowerRankData
import com.alralin.mvvm.model.request.DebrisBreakReq
import com.alralin.mvvm.model.request.FeedReq
import com.alralin.mvvm.model.request.GetCodeReq
import com.alralin.mvvm.model.request.MyDebrisListReq
import com.alralin.mvvm.model.request.MyOrderInfoListReq
import com.alralin.mvvm.model.request.NewPlayletPerkConfirmReq
import com.alralin.mvvm.model.request.OcrUserInfoReq
import com.alralin.mvvm.model.request.PlayletPerkConfirmReq
import com.alralin.mvvm.model.request.PropDetailReq
import com.alralin.mvvm.model.request.SellListReq
import com.alralin.mvvm.model.request.SellOrderListReq
import com.alralin.mvvm.model.request.SellPropReq
import com.alralin.mvvm.model.request.UpdateNicknameReq
import com.alralin.mvvm.model.request.UpdatePasswordReq
import com.alralin.mvvm.model.response.AgreementConfigModel
import com.alralin.mvvm.model.response.AppVersionInfo
import com.alralin.mvvm.model.response.ExchangesData
import com.alralin.mvvm.model.response.FeeModel
import com.alralin.mvvm.model.response.MyBuyRecordInfoModel
import com.alralin.mvvm.model.response.MyDebrisModel
import com.alralin.mvvm.model.response.MyInviteQrcodeModel
import com.alralin.mvvm.model.response.MyTycoonCardListModel
import com.alralin.mvvm.model.response.MyWalletInfoModel
import com.alralin.mvvm.model.response.PlayletBuy2InfoModel
import com.alralin.mvvm.model.response.PropsMallModel
import com.alralin.mvvm.model.response.PublicResult
import com.alralin.mvvm.model.response.SellOrderInfoModel
import com.alralin.mvvm.model.response.SellRateModel
import com.alralin.mvvm.model.response.SharePosterModel
import com.alralin.mvvm.model.response.UnMessageModel
import com.alralin.mvvm.model.response.UpdateAvatarBean
import com.alralin.mvvm.model.response.WelfareCoinDetailModel
import com.alralin.mvvm.model.response.WelfareTaskModel
import com.alralin.mvvm.model.request.ActiveCrocodileCardReq
import com.alralin.mvvm.model.request.IncomeDetailListReq
import com.alralin.mvvm.model.request.InviteLogReq
import com.alralin.mvvm.model.request.OcrUserPhoneReq
import com.alralin.mvvm.model.request.PrePlayletListReq
import com.alralin.mvvm.model.request.WalletFlowListReq
import com.alralin.mvvm.model.response.IncomeListModel
import com.alralin.mvvm.model.response.InviteInfoModel
import com.alralin.mvvm.model.response.WalletData
import com.alralin.mvvm.network.app.NetService
import com.alralin.mvvm.viewmodel.repository.MyRepository
import okhttp3.MultipartBody

/**
 * The "my" area: wallet, exchange market, debris and cards, props, welfare tasks, invite and account
 * settings. Requests whose outcome the `*Handler` classes of this package decide hand them on as callbacks.
 */
class MyViewModel : BaseViewModel() {

    /**
     * The repository is lazy, and one instance serves every repository-backed request in this
     * class.
     */
    private val repository by lazy { MyRepository() }

    var getWalletDetailResult = MutableLiveData<MyWalletInfoModel>()//钱包信息
    var getSellRateInfoResult = MutableLiveData<SellRateModel>()//手续费/价格区间
    var getBuyPropResult = MutableLiveData<Boolean>()//购买道具
    var getSellPropResult = MutableLiveData<Boolean>()//出售道具
    var getBuyPushPropResult = MutableLiveData<Boolean>()//发布求购
    var getSellBuyPushResult = MutableLiveData<Boolean>()//出售给求购
    var getSellListResult = MutableLiveData<List<ExchangesData>>()//交易列表
    var getMyBuyRecordListResult = MutableLiveData<List<MyBuyRecordInfoModel>>()//买入记录
    var getSellOrderListResult = MutableLiveData<List<SellOrderInfoModel>>()//我的挂单
    var cancelSellDebrisResult = MutableLiveData<Boolean>()//取消出售
    var cancelBuyPushResult = MutableLiveData<Boolean>()//取消求购
    var getDebrisQualityResult = MutableLiveData<List<MyDebrisModel>>()//碎片品质
    var debrisBreakResult = MutableLiveData<String>()//碎片分解
    var getNewMyDebrisListResult = MutableLiveData<List<MyDebrisModel>>()//我的碎片
    var getFeedResult = MutableLiveData<Boolean>()//喂养
    var getCombatPowerRankResult = MutableLiveData<List<CombatPowerRankData>>()//战力排行
    var getMyTycoonCardListResult = MutableLiveData<MyTycoonCardListModel>()//我的大亨卡
    var getGiveCrocodileFeeResult = MutableLiveData<FeeModel>()//赠送鳄鱼卡费用
    var getPropListResult = MutableLiveData<List<PropsMallModel>>()//道具列表
    var getPropDetailResult = MutableLiveData<PropsMallModel>()//道具详情
    var getPropBuyResult = MutableLiveData<PlayletBuy2InfoModel>()//买入道具，按code读
    var getWelfareTaskListResult = MutableLiveData<List<WelfareTaskModel>>()//福利任务
    var signInResult = MutableLiveData<String>()//签到
    var getWalletReceiveVipResult = MutableLiveData<Boolean>()//领取VIP
    var getWelfareCoinDetailResult = MutableLiveData<WelfareCoinDetailModel>()//福利中心金币余额
    var getSharePosterResult = MutableLiveData<SharePosterModel>()//分享海报
    var getMyInviteQrcodeResult = MutableLiveData<MyInviteQrcodeModel>()//邀请二维码
    var getAppQrcodeResult = MutableLiveData<String>()//APP二维码
    var getMessageDetailResult = MutableLiveData<UnMessageModel>()//消息详情
    var getUserInfoResult = MutableLiveData<UserInfo>()//用户信息
    var getInvitationCodeResult = MutableLiveData<String>()//邀请码
    var bindInvitationCodeResult = MutableLiveData<String>()//绑定邀请人
    var logoutAppResult = MutableLiveData<PublicResult>()//退出登录
    var cancelDeleteAccountResult = MutableLiveData<PublicResult>()//撤销注销
    var deleteAccountResult = MutableLiveData<PublicResult>()//注销账号
    var getVersionInfoResult = MutableLiveData<AppVersionInfo>()//版本信息
    var updatePasswordResult = MutableLiveData<PublicResult>()//修改密码
    var getCodeResult = MutableLiveData<String>()//验证码
    var getCodeByImgCodeResult = MutableLiveData<String>()//验证码（图形验证码）
    var updateAvatarResult = MutableLiveData<UpdateAvatarBean>()//修改头像
    var updateNicknameResult = MutableLiveData<String>()//修改昵称
    var ocrSaveInfoResult = MutableLiveData<Boolean>()//实名认证
    var getActiveGiftResult = MutableLiveData<ActiveGift>()//活动礼物
    var getAgreementResult = MutableLiveData<AgreementConfigModel>()//协议
    var playletPerkConfirmResult = MutableLiveData<String>()//小剧红包领取
    var getSendPhoneCodeResult = MutableLiveData<String>()//赠送验证码

    /**
     * 钱包信息
     */
    fun getMyWalletInfo() {
        launchOnUI {
            // Only a success is passed on, so a failed request leaves getWalletDetailResult at its
            // last value.
            repository.getMyWalletInfo().fetchData({ getWalletDetailResult.value = it })
        }
    }

    /**
     * 实时汇率
     */
    fun getOrderSaleRate() {
        launchOnUI {
            // This calls the repository's getSellOrderSaleRate and posts only successes.
            repository.getSellOrderSaleRate().fetchData({ getSellRateInfoResult.value = it })
        }
    }

    /**
     * 购买道具
     */
    fun buyProp(req: BuyPropReq) {
        // Loading is shown before the coroutine launches. No line in this method hides it again;
        // both outcomes go to the two handler objects built with this view model.
        showLoading()
        launchOnUI {
            repository.buyProp(req).fetchData(BuyPropSuccessHandler(this@MyViewModel), BuyPropResultHandler(this@MyViewModel))
        }
    }

    /**
     * 出售道具
     */
    fun sellProp(req: SellPropReq) {
        showLoading()
        launchOnUI {
            // Same shape as buyProp: loading is shown first, then a success handler and a failure
            // handler, each built with this view model.
            repository.sellProp(req).fetchData(SellPropSuccessHandler(this@MyViewModel), SellPropResultHandler(this@MyViewModel))
        }
    }

    /**
     * 发布求购
     */
    fun buyPushProp(req: BuyPushReq) {
        showLoading()
        launchOnUI {
            // Same handler-pair pattern with loading, here for posting a buy request.
            repository.buyPushProp(req).fetchData(BuyPushPropSuccessHandler(this@MyViewModel), BuyPushPropResultHandler(this@MyViewModel))
        }
    }

    /**
     * 出售给求购
     */
    fun sellBuyPush(req: BuyPropReq) {
        showLoading()
        launchOnUI {
            // Same handler-pair pattern with loading. It takes a BuyPropReq, the same request type
            // as buyProp.
            repository.sellBuyPush(req).fetchData(SellBuyPushSuccessHandler(this@MyViewModel), SellBuyPushResultHandler(this@MyViewModel))
        }
    }

    /**
     * 交易列表
     */
    fun sellList(req: SellListReq) {
        launchOnUI {
            // Only a single handler object is passed, with no failure callback.
            repository.getSellList(req).fetchData(SellListHandler(this@MyViewModel))
        }
    }

    /**
     * 买入记录
     */
    fun getMyBuyRecordList(req: MyOrderInfoListReq) {
        launchOnUI {
            // Success only. getMyBuyRecordListResult and getSellOrderListResult below are written
            // solely by these two methods.
            repository.getMyBuyRecordList(req).fetchData({ getMyBuyRecordListResult.value = it })
        }
    }

    /**
     * 我的挂单
     */
    fun getSellMyOrderList(req: SellOrderListReq) {
        launchOnUI {
            repository.getSellMyOrderList(req).fetchData({ getSellOrderListResult.value = it })
        }
    }

    /**
     * 取消出售
     */
    fun cancelSellDebrisToUse(req: CancelDebrisReq) {
        launchOnUI {
            // Unlike cancelBuyPush, this shows no loading. A failure only shows a toast, and
            // cancelSellDebrisResult is not set.
            repository.cancelSellDebrisToUse(req).fetchData({ cancelSellDebrisResult.value = it }, { ToastUtils.normal(it?.msg) })
        }
    }

    /**
     * 取消求购
     */
    fun cancelBuyPush(req: CancelDebrisReq) {
        showLoading()
        launchOnUI {
            // Shows loading and routes through handler objects, unlike cancelSellDebrisToUse,
            // which uses inline lambdas without loading.
            repository.cancelBuyPush(req).fetchData(CancelBuyPushSuccessHandler(this@MyViewModel), CancelBuyPushResultHandler(this@MyViewModel))
        }
    }

    /**
     * 碎片品质
     */
    fun getDebrisQuality() {
        launchOnUI {
            repository.getDebrisQuality().fetchData({ getDebrisQualityResult.value = it })
        }
    }

    /**
     * 碎片分解
     */
    fun debrisBreak(req: DebrisBreakReq) {
        launchOnUI {
            // On success debrisBreakResult carries the server's string. A failure shows a toast
            // and posts nothing.
            repository.debrisBreak(req).fetchData({ debrisBreakResult.value = it }, { ToastUtils.normal(it?.msg) })
        }
    }

    /**
     * 我的碎片
     */
    fun getNewMyDebrisList() {
        launchOnUI {
            repository.getNewMyDebrisList().fetchData({ getNewMyDebrisListResult.value = it })
        }
    }

    /**
     * 喂养
     */
    fun feed(req: FeedReq) {
        launchOnUI {
            // A handler pair is used, but unlike the trading methods above, no loading is shown
            // first.
            repository.feed(req).fetchData(FeedSuccessHandler(this@MyViewModel), FeedResultHandler(this@MyViewModel))
        }
    }

    /**
     * 战力排行
     */
    fun getCombatPowerRank() {
        launchOnUI {
            // A single handler object is passed, with no failure callback.
            repository.getCombatPowerRank().fetchData(GetCombatPowerRankHandler(this@MyViewModel))
        }
    }

    /**
     * 我的大亨卡
     */
    fun getMyTycoonCardList(req: MyDebrisListReq) {
        launchOnUI {
            repository.getMyTycoonCardList(req).fetchData({ getMyTycoonCardListResult.value = it })
        }
    }

    /**
     * 赠送鳄鱼卡费用
     */
    fun getGiveCrocodileFee() {
        launchOnUI {
            repository.giveCrocodileFee().fetchData({ getGiveCrocodileFeeResult.value = it })
        }
    }

    /**
     * 道具列表
     */
    fun getPropList() {
        launchOnUI {
            repository.getPropList().fetchData({ getPropListResult.value = it })
        }
    }

    /**
     * 道具详情
     */
    fun getPropDetail(req: PropDetailReq) {
        launchOnUI {
            repository.getPropDetail(req).fetchData({ getPropDetailResult.value = it })
        }
    }

    /**
     * 买入道具：成功与失败都以 code/msg 发出（104 = 金币不足）
     */
    fun propBuy(req: PropDetailReq) {
        launchOnUI {
            // The success value is ignored, and success is posted as a model with code 200, so
            // observers read one model type for both outcomes.
            repository.propBuy(req).fetchData({
                getPropBuyResult.value = PlayletBuy2InfoModel(200)
            }, {
                // A null error response posts code 0 with no message, which is neither 200 nor a
                // server-sent code.
                getPropBuyResult.value = PlayletBuy2InfoModel(it?.code ?: 0, it?.msg)
            })
        }
    }

    /**
     * 福利任务列表
     */
    fun getWelfareTaskList() {
        launchOnUI {
            repository.getWelfareTaskList().fetchData({ getWelfareTaskListResult.value = it })
        }
    }

    /**
     * 福利中心金币余额
     */
    fun getWelfareCoinDetail() {
        launchOnUI {
            repository.welfareCenterCoinDetail().fetchData({ getWelfareCoinDetailResult.value = it })
        }
    }

    /**
     * 签到
     */
    fun welfareTaskSignIn() {
        launchOnUI {
            // signInResult receives the server's string. A failure only shows a toast.
            repository.welfareTaskSignIn().fetchData({ signInResult.value = it }, { ToastUtils.normal(it?.msg) })
        }
    }

    /**
     * 领取VIP
     */
    fun getReceiveVip() {
        launchOnUI {
            // A handler pair is passed without showLoading.
            repository.receiveVip().fetchData(GetReceiveVipSuccessHandler(this@MyViewModel), GetReceiveVipResultHandler(this@MyViewModel))
        }
    }

    /**
     * 分享海报
     */
    fun getSharePoster() {
        launchOnUI {
            repository.getSharePoster().fetchData({ getSharePosterResult.value = it })
        }
    }

    /**
     * 邀请二维码
     */
    fun getMyInviteQrcode() {
        launchOnUI {
            repository.getMyInviteQrcode().fetchData({ getMyInviteQrcodeResult.value = it })
        }
    }

    /**
     * APP二维码
     */
    fun getAppQrcode() {
        launchOnUI {
            repository.getAppQrcode().fetchData({ getAppQrcodeResult.value = it })
        }
    }

    /**
     * 消息详情
     */
    fun getMessageDetail(req: PropDetailReq) {
        launchOnUI {
            // This takes a PropDetailReq, the same request type as getPropDetail and propBuy.
            repository.getMessageDetail(req).fetchData({ getMessageDetailResult.value = it })
        }
    }

    /**
     * 用户信息
     */
    fun getUserInfo() {
        launchOnUI {
            repository.getUserInfo().fetchData({ getUserInfoResult.value = it })
        }
    }

    /**
     * 邀请码
     */
    fun getInvitationCode() {
        launchOnUI {
            repository.getInvitationCode().fetchData({ getInvitationCodeResult.value = it })
        }
    }

    /**
     * 绑定邀请人
     */
    fun bindInvitationCode(req: BindInviteCodeReq) {
        launchOnUI {
            // InviterActivity observes this and closes on success. A failure only shows a toast,
            // so that page stays open.
            repository.bindInvitationCode(req).fetchData({ bindInvitationCodeResult.value = it }, { ToastUtils.normal(it?.msg) })
        }
    }

    /**
     * 退出登录
     */
    fun logout() {
        launchOnUI {
            // Only a success is posted, so a failed logout request sets nothing here.
            repository.logoutApp().fetchData({ logoutAppResult.value = it })
        }
    }

    /**
     * 撤销注销（注销冷静期内登录时恢复账号），失败提示服务端信息
     */
    fun cancelDeleteAccount() {
        launchOnUI {
            repository.cancelDeleteAccount().fetchData({ cancelDeleteAccountResult.value = it }, { ToastUtils.normal(it?.msg) })
        }
    }

    /**
     * 注销账号
     */
    fun deleteAccount() {
        launchOnUI {
            // DeleteAccountActivity observes deleteAccountResult and logs out on it. A failure
            // only shows a toast.
            repository.deleteAccount().fetchData({ deleteAccountResult.value = it }, { ToastUtils.normal(it?.msg) })
        }
    }

    /**
     * 版本信息
     */
    fun getVersionInfo() {
        launchOnUI {
            repository.getVersionInfo().fetchData({ getVersionInfoResult.value = it })
        }
    }

    /**
     * 修改密码
     */
    fun modifyPwd(req: UpdatePasswordReq) {
        launchOnUI {
            // modifyPwd, getCode and getCodeByImgCode below all post only on success and show the
            // server message on failure.
            repository.modifyPwd(req).fetchData({ updatePasswordResult.value = it }, { ToastUtils.normal(it?.msg) })
        }
    }

    /**
     * 发送验证码
     */
    fun getCode(req: GetCodeReq) {
        launchOnUI {
            repository.getCode(req).fetchData({ getCodeResult.value = it }, { ToastUtils.normal(it?.msg) })
        }
    }

    /**
     * 发送验证码（图形验证码）
     */
    fun getCodeByImgCode(req: AppLoginReq) {
        launchOnUI {
            repository.getCodeByImgCode(req).fetchData({ getCodeByImgCodeResult.value = it }, { ToastUtils.normal(it?.msg) })
        }
    }

    /**
     * 修改头像
     */
    fun updateAvatar(req: List<MultipartBody.Part>) {
        launchOnUI {
            // toMutableList makes a new list for the repository call, so the caller's list is not
            // the one passed on.
            repository.updateAvatar(req.toMutableList()).fetchData({ updateAvatarResult.value = it }, { ToastUtils.normal(it?.msg) })
        }
    }

    /**
     * 修改昵称
     */
    fun updateNickname(req: UpdateNicknameReq) {
        launchOnUI {
            repository.updateNickname(req).fetchData({ updateNicknameResult.value = it }, { ToastUtils.normal(it?.msg) })
        }
    }

    /**
     * 实名认证
     */
    fun ocrSaveUserInfo(req: OcrUserInfoReq) {
        launchOnUI {
            // ocrSaveInfoResult receives the server's Boolean. A failure only shows a toast.
            repository.ocrSaveUserInfo(req).fetchData({ ocrSaveInfoResult.value = it }, { ToastUtils.normal(it?.msg) })
        }
    }

    /**
     * 协议内容
     */
    fun getAgreement(type: Int) {
        launchOnUI {
            // This calls NetService directly with a one-entry map, for example type 2 sends
            // {type=2}.
            NetService.apiService.getAgreement(mapOf("type" to type)).fetchData({
                getAgreementResult.value = it
            })
        }
    }

    /**
     * 活动礼物
     */
    fun getActiveGift() {
        launchOnUI {
            // A single handler object is passed, and getActiveGiftResult is not set inline here.
            repository.getActiveGift().fetchData(GetActiveGiftHandler(this@MyViewModel))
        }
    }

    /**
     * 小剧红包领取
     */
    fun playletPerkConfirm(req: PlayletPerkConfirmReq) {
        launchOnUI {
            // Unlike newPlayletPerkConfirm, this shows no loading and uses inline callbacks that
            // post the server string or show a toast.
            repository.playletPerkConfirm(req).fetchData({ playletPerkConfirmResult.value = it }, { ToastUtils.normal(it?.msg) })
        }
    }

    /**
     * 小剧红包领取 新（结果只关闭加载，失败提示服务端信息）
     */
    fun newPlayletPerkConfirm(req: NewPlayletPerkConfirmReq) {
        showLoading()
        launchOnUI {
            // Loading is shown first and ended through the two handler objects, as with the
            // trading methods.
            repository.newPlayletPerkConfirm(req).fetchData(NewPlayletPerkConfirmHandler(this@MyViewModel), NewPlayletPerkConfirmResultHandler(this@MyViewModel))
        }
    }

    /**
     * These result fields are plain MutableLiveData like the ones above. In this class they are
     * written only by the methods that follow.
     */
    var getUnMessageListResult = MutableLiveData<List<UnMessageModel>>()//消息列表
    var getMyInviteLogResult = MutableLiveData<InviteInfoModel>()//邀请记录
    var getMyIncomeDetailResult = MutableLiveData<IncomeListModel>()//红包明细
    var getWalletFlowListResult = MutableLiveData<WalletData>()//金币/积分明细
    var getMyPropListResult = MutableLiveData<List<PropsMallModel>>()//我的道具
    var crystalMergeResult = MutableLiveData<Boolean>()//合成仙晶，true = 成功
    var queryUserInfoResult = MutableLiveData<UserInfo>()//受赠人
    var giveCrocodileResult = MutableLiveData<String>()//赠送神灵

    /**
     * 消息列表
     */
    fun getUnMessageList(req: PrePlayletListReq) {
        launchOnUI {
            // This takes PrePlayletListReq, the same paged request type the playlet tab lists
            // build from a tab id, page number and page size.
            repository.getUnMessageList(req).fetchData({ getUnMessageListResult.value = it })
        }
    }

    /**
     * 邀请记录
     */
    fun getMyInviteLog(req: InviteLogReq) {
        launchOnUI {
            repository.getMyInviteLog(req).fetchData({ getMyInviteLogResult.value = it })
        }
    }

    /**
     * 红包明细
     */
    fun getMyIncomeDetailInfo(req: IncomeDetailListReq) {
        launchOnUI {
            repository.getMyIncomeDetailInfo(req).fetchData({ getMyIncomeDetailResult.value = it })
        }
    }

    /**
     * 金币/积分明细
     */
    fun getWalletFlowList(req: WalletFlowListReq) {
        launchOnUI {
            repository.getWalletFlowList(req).fetchData({ getWalletFlowListResult.value = it })
        }
    }

    /**
     * 我的道具
     */
    fun getMyPropList() {
        launchOnUI {
            // MyPropsActivity observes this. Only a success is posted, so a failure leaves that
            // page without an update.
            repository.getMyPropList().fetchData({ getMyPropListResult.value = it })
        }
    }

    /**
     * 仙石合成仙晶
     */
    fun crystalMerge(req: DebrisBreakReq) {
        showLoading()
        launchOnUI {
            repository.crystalMerge(req).fetchData({
                // hideLoading runs before the result is posted, so observers see the result after
                // loading has ended. The failure lambda hides loading before showing the toast.
                hideLoading()
                crystalMergeResult.value = it
            }, {
                hideLoading()
                ToastUtils.normal(it?.msg)
            })
        }
    }

    /**
     * 赠送验证码（发到本人手机）
     */
    fun sendPhoneCode() {
        launchOnUI {
            // The call takes no request and posts the server's string. A failure only shows a
            // toast.
            repository.sendPhoneCode().fetchData({ getSendPhoneCodeResult.value = it }, { ToastUtils.normal(it?.msg) })
        }
    }

    /**
     * 按手机号查询受赠人
     */
    fun queryUserInfo(req: OcrUserPhoneReq) {
        launchOnUI {
            // queryUserInfoResult receives the found user. A failure only shows a toast and posts
            // nothing.
            repository.queryUserInfo(req).fetchData({ queryUserInfoResult.value = it }, { ToastUtils.normal(it?.msg) })
        }
    }

    /**
     * 赠送神灵
     */
    fun giveCrocodile(req: ActiveCrocodileCardReq) {
        showLoading()
        launchOnUI {
            // Same pattern as crystalMerge: loading is shown before the launch and hidden first in
            // both callbacks.
            repository.giveCrocodile(req).fetchData({
                hideLoading()
                giveCrocodileResult.value = it
            }, {
                hideLoading()
                ToastUtils.normal(it?.msg)
            })
        }
    }
}
