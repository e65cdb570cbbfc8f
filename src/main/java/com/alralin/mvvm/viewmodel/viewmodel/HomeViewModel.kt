/*
 * Holds the home screen's server results as LiveData that screens observe. Each public method
 * starts a coroutine through launchOnUI, asks the lazily built HomeRepository for one call, and
 * hands the response to fetchData. The first lambda of fetchData receives the success payload, and
 * the optional second one receives the failure. No method returns a value, and some LiveData
 * fields are fed by more than one method, so the last response to arrive wins. Purchase and perk
 * calls bracket the request with showLoading and hideLoading inherited from BaseViewModel.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alralin.mvvm.model.response.BaseResp
import com.calrolix.lib_core.base.mvvm.BaseViewModel
import com.calrolix.lib_core.storage.UserInfo
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.model.request.AppLoginReq
import com.alralin.mvvm.model.request.DebrisOrderInfoReq
import com.alralin.mvvm.model.request.DebrisSellInfoReq
import com.alralin.mvvm.model.request.EventTrackingAddReq
import com.alralin.mvvm.model.request.IncomeDetailListReq
import com.alralin.mvvm.model.request.NewPlayletPerkConfirmReq
import com.alralin.mvvm.model.request.NewPrePlayletListReq
import com.alralin.mvvm.model.request.PlayletInfoReq
import com.alralin.mvvm.model.request.PlayletInfoReqV2
import com.alralin.mvvm.model.request.PrePlayletBannerReq
import com.alralin.mvvm.model.request.PrePlayletListReq
import com.alralin.mvvm.model.request.TabListReq
import com.alralin.mvvm.model.request.TycoonInfoReq
import com.alralin.mvvm.model.response.AppVersionInfo
import com.alralin.mvvm.model.response.NewPreparePlayletInfoModel
import com.alralin.mvvm.model.response.PlayletActorInfoModel
import com.alralin.mvvm.model.response.PlayletBuy2InfoModel
import com.alralin.mvvm.model.response.PlayletRoleInfoModel
import com.alralin.mvvm.model.response.PrepareBannerInfoModel
import com.alralin.mvvm.model.response.PreparePlayletInfoModel
import com.alralin.mvvm.model.response.PrepareTabListModel
import com.alralin.mvvm.model.response.PublicResult
import com.alralin.mvvm.model.response.QrcodePayQueryResultModel
import com.alralin.mvvm.model.response.ReceiveRedModel
import com.alralin.mvvm.model.response.TycoonCreateOrderModel
import com.alralin.mvvm.model.response.TycoonInfoModel
import com.alralin.mvvm.viewmodel.repository.HomeRepository

class HomeViewModel : BaseViewModel() {

    /**
     * Built on first use, so a ViewModel whose methods are never called never creates a
     * repository.
     */
    private val repository by lazy { HomeRepository() }

    /**
     * Fields are written with value=, which LiveData allows only on the main thread; observers get
     * the newest value and are not sent older ones they missed.
     */
    var appLoginResult = MutableLiveData<UserInfo>()
    var activityAddResult = MutableLiveData<PublicResult>()
    var getVersionInfoResult = MutableLiveData<AppVersionInfo>()
    /**
     * Fed by both getHomePlayletList and getHomePlayletListByID, so an observer cannot tell which
     * of the two requests produced the list it receives.
     */
    var getPlayletListResult = MutableLiveData<List<PreparePlayletInfoModel>>()//短剧列表
    var getPlayletBannerResult = MutableLiveData<List<PrepareBannerInfoModel>>()//banner列表
    /**
     * Carries only the failure code from the banner request, so the screen can react to a failed
     * banner fetch without any payload.
     */
    var getPlayletBannerError = MutableLiveData<Int>()
    var getTabListResult = MutableLiveData<List<PrepareTabListModel>>()//主页tab列表
    var getPlayletInfoResult = MutableLiveData<PreparePlayletInfoModel>()//产品详情
    var getPlayletActorListResult = MutableLiveData<List<PlayletActorInfoModel>>()//演员列表
    var getPlayletRoleListResult = MutableLiveData<List<PlayletRoleInfoModel>>()//找角色列表
    var playletActorLikeResult = MutableLiveData<String>()//喜欢/不喜欢 演员
    /**
     * Carries both outcomes of playletBuy: code 200 with the payload on success, or the server's
     * code and message on failure.
     */
    var playletBuyResult = MutableLiveData<PlayletBuy2InfoModel>()//购买产品/创建订单
    var orderDebrisBuyResult = MutableLiveData<String>()//买入碎片
    var orderDebrisSellResult = MutableLiveData<String>()//卖出碎片
    var getMyProduceListResult = MutableLiveData<List<PreparePlayletInfoModel>>()//我的产品列表
    var getNewMyProduceListResult = MutableLiveData<List<NewPreparePlayletInfoModel>>()//新我的产品列表

    var getHomeTycoonListResult = MutableLiveData<List<TycoonInfoModel>>()//大亨榜列表
    var homeTycoonCreateOrderResult = MutableLiveData<TycoonCreateOrderModel>()//购买金主创建订单
    var homeTycoonOrderPayResult = MutableLiveData<String>()//支付回调
    var qrcodeOrderStatusQueryResult = MutableLiveData<QrcodePayQueryResultModel>() //二维码订单状态查询
    var eventTrackingAddResult = MutableLiveData<String>() //埋点
    var newPlayletPerkConfirmResult = MutableLiveData<ReceiveRedModel>()
    /**
     * Set to false on any failure in getReceiveStatus, so an error reads the same as a false
     * status.
     */
    var getReceiveStatusResult = MutableLiveData<Boolean>()


    /**
     * 登录
     */
    fun appLogin(req: AppLoginReq) {
        launchOnUI {
            repository.appLogin(req).fetchData({
                appLoginResult.value = it
            })
        }
    }

    fun activityAdd(type: Int) {
        launchOnUI {
            repository.activityAdd(type).fetchData({
                activityAddResult.value = it
            })
        }
    }

    fun eventTrackingAdd(req: EventTrackingAddReq) {
        launchOnUI {
            repository.eventTrackingAdd(req).fetchData({
                eventTrackingAddResult.value = it
            })
        }
    }

    /**
     * 获取版本信息
     */
    fun getVersionInfo() {
        launchOnUI {
            repository.getVersionInfo().fetchData({
                getVersionInfoResult.value = it
            })
        }
    }

    /**
     * 首页短剧列表
     */
    fun getHomePlayletList() {
        launchOnUI {
            repository.getHomePlayletList().fetchData({
                getPlayletListResult.value = it
            })
        }
    }

    /**
     * 按ID获取短剧列表
     */
    fun getHomePlayletListByID(req: PrePlayletListReq) {
        launchOnUI {
            repository.getHomePlayletListByID(req).fetchData({
                getPlayletListResult.value = it
            })
        }
    }

    /**
     * banner接口
     */
    fun getHomeBannerByID(req: PrePlayletBannerReq) {
        launchOnUI {
            // no answer, or one that cannot be read, fails like an error answer (the splash goes on)
            runCatching { repository.getHomePlayletBannerByID(req) }.getOrElse { BaseResp(-1) }.fetchData({
                getPlayletBannerResult.value = it
            }, {
                // The failure object may be null, and then observers receive a null code.
                getPlayletBannerError.value = it?.code
            })
        }
    }

    /**
     * 主页tab列表
     */
    fun getHomeTabList(req: TabListReq) {
        launchOnUI {
            repository.getHomeTabList(req).fetchData({
                getTabListResult.value = it
            })
        }
    }

    /**
     * 产品详情
     */
    fun getHomePlayletInfo(req: PlayletInfoReqV2) {
        launchOnUI {
            repository.getHomePlayletInfo(req).fetchData({
                getPlayletInfoResult.value = it
            })
        }
    }

    /**
     * 获取演员列表
     */
    fun getPlayletActorList(req: PlayletInfoReq) {
        launchOnUI {
            repository.getHomePlayletActor(req).fetchData({
                getPlayletActorListResult.value = it
            })
        }
    }

    /**
     * 获取找角色列表
     */
    fun getPlayletRoleList(req: PlayletInfoReq) {
        launchOnUI {
            repository.getPlayletRoleList(req).fetchData({
                getPlayletRoleListResult.value = it
            })
        }
    }

    /**
     * 喜欢/不喜欢演员
     */
    fun playletActorLike(req: PlayletInfoReq) {
        launchOnUI {
            repository.playletActorLike(req).fetchData({
                playletActorLikeResult.value = it
            })
        }
    }

    /**
     * 购买产品/创建订单
     */
    fun playletBuy(req: PlayletInfoReq) {
        // Loading is shown before the coroutine starts, and in this method only the failure lambda
        // below hides it.
        showLoading()
        launchOnUI {
            repository.playletBuy(req).fetchData({
                // 200 is set here as the success marker. For example, a payload p becomes
                // PlayletBuy2InfoModel(200, p), and observers can check the code to tell success
                // from failure.
                playletBuyResult.value = PlayletBuy2InfoModel(200, it)
            }, {
                hideLoading()
                // A null failure object yields PlayletBuy2InfoModel(0, null), so observers see
                // code 0 when no server code is available.
                playletBuyResult.value = PlayletBuy2InfoModel(it?.code ?: 0, it?.msg)
            })
        }
    }

    /**
     * 买入碎片
     */
    fun orderDebrisBuy(req: DebrisOrderInfoReq) {
        showLoading()
        launchOnUI {
            repository.orderDebrisBuy(req).fetchData({
                // The payload is posted in its string form, so observers receive text whatever
                // type the repository returns.
                orderDebrisBuyResult.value = it.toString()
            }, {
                // Dismisses the indicator opened by showLoading above; no failure value is posted,
                // so orderDebrisBuyResult keeps its old value.
                hideLoading()
            })
        }
    }

    /**
     * 卖出碎片
     */
    fun orderDebrisSell(req: DebrisSellInfoReq) {
        showLoading()
        launchOnUI {
            repository.orderDebrisSell(req).fetchData({
                // Same pattern as orderDebrisBuy: the success payload is posted as its string form
                // to orderDebrisSellResult.
                orderDebrisSellResult.value = it.toString()
            }, {
                hideLoading()
            })
        }
    }

    /**
     * 我的产品列表
     */
    fun getNewMyProduceList(req: NewPrePlayletListReq) {
        launchOnUI {
            // The failure lambda is empty, so on error getNewMyProduceListResult keeps its
            // previous value and observers are not notified.
            repository.getNewMyProduceList(req).fetchData({
                getNewMyProduceListResult.value = it
            }, {

            })
        }
    }

    /**
     * 大亨榜列表
     */
    fun getHomeTycoonList(req: TycoonInfoReq) {
        launchOnUI {
            // As in getNewMyProduceList, a failed request leaves the tycoon list unchanged because
            // the failure lambda does nothing.
            repository.homeTycoonList(req).fetchData({
                getHomeTycoonListResult.value = it
            }, {

            })
        }
    }

    /**
     * 购买金主创建订单
     */
    fun homeTycoonCreateOrder(req: TycoonInfoReq) {
        launchOnUI {
            // The created order model is posted as is; on failure nothing is posted, so an
            // observer waiting for an order sees no change.
            repository.homeTycoonCreateOrder(req).fetchData({
                homeTycoonCreateOrderResult.value = it
            }, {

            })
        }
    }

    /**
     * 购买金主支付回调
     */
    fun homeTycoonOrderPay(req: TycoonInfoReq) {
        launchOnUI {
            // Errors are swallowed by the empty failure lambda, so homeTycoonOrderPayResult only
            // ever changes on a successful call.
            repository.homeTycoonOrderPay(req).fetchData({
                homeTycoonOrderPayResult.value = it
            }, {

            })
        }
    }

    /**
     * 二维码订单状态查询
     */
    fun qrcodeOrderStatusQuery(req: List<String>) {
        launchOnUI {
            // The list of strings goes straight to the repository, and no failure lambda is passed
            // here.
            repository.qrcodeOrderStatusQuery(req).fetchData({
                qrcodeOrderStatusQueryResult.value = it
            })
        }
    }

    /**
     * 确认领取新短剧福利，失败时提示服务端信息
     */
    fun newPlayletPerkConfirm(req: NewPlayletPerkConfirmReq) {
        showLoading()
        launchOnUI {
            repository.newPlayletPerkConfirm(req).fetchData({
                // In this method both callbacks hide the loading indicator, so it closes whichever
                // way the call ends.
                hideLoading()
                newPlayletPerkConfirmResult.value = it
            }, {
                hideLoading()
                // The server message is shown as a toast, and newPlayletPerkConfirmResult is not
                // updated on failure.
                ToastUtils.normal(it?.msg)
            })
        }
    }

    /**
     * 查询领取状态
     */
    fun getReceiveStatus(req: IncomeDetailListReq) {
        launchOnUI {
            repository.getReceiveStatus(req).fetchData({
                getReceiveStatusResult.value = it
            }, {
                // Posting false means every completed request gives the observer a value, whether
                // it succeeded or not.
                getReceiveStatusResult.value = false
            })
        }
    }


}
