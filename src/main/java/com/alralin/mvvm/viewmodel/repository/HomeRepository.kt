/*
 * Forwards each request to a matching suspend method on NetService.apiService and returns that
 * method's BaseResp unchanged, keeping no state of its own. Requests reach the service in one of
 * three shapes: a LinkedHashMap built here, a map made from a request object by
 * JsonUtils.entityToMap, or the request object or list passed through as given. Every method is
 * suspend, so it must run inside a coroutine. Nothing here catches exceptions, so any failure
 * thrown by the service call reaches the caller.
 */
package com.alralin.mvvm.viewmodel.repository

import com.calrolix.lib_core.storage.UserInfo
import com.calrolix.lib_core.util.JsonUtils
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
import com.alralin.mvvm.model.response.BaseResp
import com.alralin.mvvm.model.response.NewPreparePlayletInfoModel
import com.alralin.mvvm.model.response.PlayletActorInfoModel
import com.alralin.mvvm.model.response.PlayletRoleInfoModel
import com.alralin.mvvm.model.response.PrepareBannerInfoModel
import com.alralin.mvvm.model.response.PreparePlayletInfoModel
import com.alralin.mvvm.model.response.PrepareTabListModel
import com.alralin.mvvm.model.response.PublicResult
import com.alralin.mvvm.model.response.QrcodePayQueryResultModel
import com.alralin.mvvm.model.response.ReceiveRedModel
import com.alralin.mvvm.model.response.TycoonCreateOrderModel
import com.alralin.mvvm.model.response.TycoonInfoModel
import com.alralin.mvvm.network.app.NetService

/**
 * Has no constructor parameters or fields, so any instance behaves the same and all network access
 * goes through the shared NetService.apiService.
 */
class HomeRepository {


    /**
     * Sends a one-entry map whose "type" key is always the fixed string "mfAndroid", so no caller
     * input changes this request.
     */
    suspend fun getVersionInfo(): BaseResp<AppVersionInfo> {
        val map = LinkedHashMap<String, Any>()
        map["type"] = "mfAndroid"
        return NetService.apiService.getVersionInfo(map)
    }


    suspend fun appLogin(req: AppLoginReq): BaseResp<UserInfo> {
        return NetService.apiService.appLogin(req)
    }

    suspend fun activityAdd(type: Int): BaseResp<PublicResult> {
        // Builds the map the same way as getVersionInfo but with the caller's Int, so
        // activityAdd(3) sends {"type": 3}.
        val map = LinkedHashMap<String, Any>()
        map["type"] = type
        return NetService.apiService.activityAdd(map)
    }

    /**
     * Sends no arguments. getHomePlayletListByID sends the fields of a PrePlayletListReq instead
     * and returns the same model type.
     */
    suspend fun getHomePlayletList(): BaseResp<List<PreparePlayletInfoModel>> {
        return NetService.apiService.homePlayletList()
    }

    suspend fun getHomePlayletListByID(req: PrePlayletListReq): BaseResp<List<PreparePlayletInfoModel>> {
        // The request is sent as the map that JsonUtils.entityToMap builds from it, so a field
        // added to the request class reaches the service only if that conversion includes it.
        val map = JsonUtils.entityToMap(req)
        return  NetService.apiService.homePlayletListByID(map)
    }

    suspend fun getHomePlayletBannerByID(req: PrePlayletBannerReq): BaseResp<List<PrepareBannerInfoModel>> {
        val map = JsonUtils.entityToMap(req)
        return  NetService.apiService.homePlayletBannerByID(map)
    }

    suspend fun getHomeTabList(req: TabListReq): BaseResp<List<PrepareTabListModel>> {
        val map = JsonUtils.entityToMap(req)
        return  NetService.apiService.homeTabList(map)
    }

    suspend fun getHomePlayletInfo(req: PlayletInfoReqV2): BaseResp<PreparePlayletInfoModel> {
        val map = JsonUtils.entityToMap(req)
        return  NetService.apiService.homePlayletInfo(map)
    }

    /**
     * This method and the next two take the same PlayletInfoReq and each sends its entityToMap
     * form to a different endpoint.
     */
    suspend fun getHomePlayletActor(req: PlayletInfoReq): BaseResp<List<PlayletActorInfoModel>> {
        val map = JsonUtils.entityToMap(req)
        return  NetService.apiService.homePlayletActorList(map)
    }
    suspend fun getPlayletRoleList(req: PlayletInfoReq): BaseResp<List<PlayletRoleInfoModel>> {
        val map = JsonUtils.entityToMap(req)
        return  NetService.apiService.homePlayletRoleList(map)
    }

    suspend fun playletActorLike(req: PlayletInfoReq): BaseResp<String> {
        val map = JsonUtils.entityToMap(req)
        return  NetService.apiService.homePlayletActorLike(map)
    }

    /**
     * Although it takes the same PlayletInfoReq type as the three methods above, it passes the
     * object itself rather than a map, so the two forms are not interchangeable here.
     */
    suspend fun playletBuy(req: PlayletInfoReq): BaseResp<String> {
        return  NetService.apiService.homePlayletBuy(req)
    }

    /**
     * Passes the request object through unconverted, and the Boolean result comes straight from
     * the service.
     */
    suspend fun orderDebrisBuy(req: DebrisOrderInfoReq): BaseResp<Boolean> {
        return  NetService.apiService.orderDebrisBuy(req)
    }

    suspend fun orderDebrisSell(req: DebrisSellInfoReq): BaseResp<Boolean> {
        return  NetService.apiService.orderDebrisSell(req)
    }

    suspend fun getMyProduceList(): BaseResp<List<PreparePlayletInfoModel>> {
        return NetService.apiService.myProducePlaylet()
    }

    /**
     * Unlike getMyProduceList, it takes a request converted to a map and returns
     * NewPreparePlayletInfoModel items instead of PreparePlayletInfoModel.
     */
    suspend fun getNewMyProduceList(req: NewPrePlayletListReq): BaseResp<List<NewPreparePlayletInfoModel>> {
        val map = JsonUtils.entityToMap(req)
        return NetService.apiService.newMyProducePlaylet(map)
    }

    /**
     * The same TycoonInfoReq type drives listing, order creation and payment, and each call sends
     * its entityToMap form.
     */
    suspend fun homeTycoonList(req: TycoonInfoReq): BaseResp<List<TycoonInfoModel>> {
        val map = JsonUtils.entityToMap(req)
        return NetService.apiService.homeTycoonList(map)
    }
    suspend fun homeTycoonCreateOrder(req: TycoonInfoReq): BaseResp<TycoonCreateOrderModel> {
        val map = JsonUtils.entityToMap(req)
        return NetService.apiService.homeTycoonCreateOrder(map)
    }

    suspend fun homeTycoonOrderPay(req: TycoonInfoReq): BaseResp<String> {
        val map = JsonUtils.entityToMap(req)
        return NetService.apiService.homeTycoonOrderPay(map)
    }

    /**
     * The list of strings is passed as given, so an empty list is still sent to the service.
     */
    suspend fun qrcodeOrderStatusQuery(req: List<String>): BaseResp<QrcodePayQueryResultModel> {
        return NetService.apiService.qrcodeOrderStatusQuery(req)
    }

    /**
     * Passes the request object through unconverted, as do the two methods below.
     */
    suspend fun eventTrackingAdd(req: EventTrackingAddReq): BaseResp<String> {
        return NetService.apiService.eventTrackingAdd(req)
    }

    suspend fun newPlayletPerkConfirm(req: NewPlayletPerkConfirmReq): BaseResp<ReceiveRedModel> {
        return NetService.apiService.newPlayletPerkConfirm(req)
    }

    suspend fun getReceiveStatus(req: IncomeDetailListReq): BaseResp<Boolean> {
        return NetService.apiService.getReceiveStatus(req)
    }

}
