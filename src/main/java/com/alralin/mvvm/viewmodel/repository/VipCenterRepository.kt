/*
 * Wraps the VIP center's network calls in one place: every method is a suspend function that
 * forwards straight to NetService.apiService and returns that call's response wrapper untouched.
 * Callers must therefore run inside a coroutine, and any error the service throws reaches them
 * directly, since nothing here catches it. The class keeps no state or cache of its own between
 * calls. Request objects are sent as given, except in getCoinPayTypeList, which first turns its
 * CoinPayTypeReq into a map with JsonUtils.entityToMap. Most methods return BaseResp, but
 * getServiceCharge returns BaseMhxqResp, so its callers must read a different wrapper type.
 */
package com.alralin.mvvm.viewmodel.repository

import com.calrolix.lib_core.storage.UserInfo
import com.calrolix.lib_core.util.JsonUtils
import com.alralin.mvvm.model.request.CoinPayTypeReq
import com.alralin.mvvm.model.request.EventTrackingAddReq
import com.alralin.mvvm.model.request.PayTypeReq
import com.alralin.mvvm.model.request.VipBuyReq
import com.alralin.mvvm.model.request.VipCardAndVideoBuyReq
import com.alralin.mvvm.model.request.VipCoinPayByBankCardReq
import com.alralin.mvvm.model.request.VipCoinPayReq
import com.alralin.mvvm.model.response.BaseMhxqResp
import com.alralin.mvvm.model.response.BaseResp
import com.alralin.mvvm.model.response.BindBankCardInfoModel
import com.alralin.mvvm.model.response.MyWalletInfoModel
import com.alralin.mvvm.model.response.NewTycoonBuyPayResultModel
import com.alralin.mvvm.model.response.PayTypeInfoModel
import com.alralin.mvvm.model.response.QrcodePayQueryResultModel
import com.alralin.mvvm.model.response.TycoonBuyPayResultModel
import com.alralin.mvvm.model.response.VipConfigListModel
import com.alralin.mvvm.model.response.VipEntertainmentCardModel
import com.alralin.mvvm.model.response.VipRechargeMoneyModel
import com.alralin.mvvm.network.app.NetService

/**
 * Takes no constructor arguments and holds no fields, so any two instances behave the same and
 * each view model can create its own.
 */
class VipCenterRepository {
    /**
     * 获取当前用户钱包信息
     */
    suspend fun getMyWalletInfo(): BaseResp<MyWalletInfoModel> = NetService.apiService.getMyWalletInfo()

    /**
     * 查询充值配置
     */
    suspend fun getCoinConfigList(): BaseResp<List<VipRechargeMoneyModel>> = NetService.apiService.vipCoinConfigList()


    /**
     * 充值支付
     */
    suspend fun coinPay(req: VipCoinPayReq): BaseResp<TycoonBuyPayResultModel> = NetService.apiService.vipCoinPay(req)


    /**
     * 新充值支付
     */
    suspend fun coinNewPay(req: VipCoinPayReq): BaseResp<NewTycoonBuyPayResultModel> = NetService.apiService.coinNewPay(req)

    /**
     * 银行卡代用券支付
     */
    suspend fun vipCoinPayByBankCard(req: VipCoinPayByBankCardReq): BaseResp<String> = NetService.apiService.vipCoinPayByBankCard(req)

    /**
     * 银行卡代用券支付
     */
    suspend fun vipCoinPayByBankCardBf(req: VipCoinPayByBankCardReq): BaseResp<String> = NetService.apiService.vipCoinPayByBankCardBf(req)

    /**
     * 获取娱乐卡列表
     */
    suspend fun getEntertainmentCardList(): BaseResp<List<VipEntertainmentCardModel>> = NetService.apiService.vipEntertainmentCardList()


    /**
     * 购买娱乐卡接口
     */
    suspend fun entertainmentCardBuy(req: VipCardAndVideoBuyReq): BaseResp<String> = NetService.apiService.vipEntertainmentCardBuy(req)


    /**
     * 二维码订单状态查询
     */
    suspend fun qrcodeOrderStatusQuery(req: List<String>): BaseResp<QrcodePayQueryResultModel> = NetService.apiService.qrcodeOrderStatusQuery(req)

    /**
     * 获取银行卡列表
     */
    suspend fun getBindBankCardList(): BaseResp<List<BindBankCardInfoModel>> = NetService.apiService.getMyBindBankCardList()

    /**
     * 获取支付列表
     */
    suspend fun getPayTypeList(req: PayTypeReq): BaseResp<List<PayTypeInfoModel>> = NetService.apiService.getPayTypeList(req)

    /**
     * 获取充值支付列表
     */
    suspend fun getCoinPayTypeList(req: CoinPayTypeReq): BaseResp<List<PayTypeInfoModel>> =
            NetService.apiService.getCoinPayTypeList(JsonUtils.entityToMap(req))

    /**
     * 获得充值中心的服务费
     */
    suspend fun getServiceCharge(): BaseMhxqResp<String> = NetService.apiService.vipServiceCharge()

    /**
     * 获取VIP配置接口
     */
    suspend fun getVipConfigList(): BaseResp<List<VipConfigListModel>> = NetService.apiService.getVipConfigList()

    /**
     * 购买VIP
     */
    suspend fun buyVip(req: VipBuyReq): BaseResp<NewTycoonBuyPayResultModel> = NetService.apiService.buyVip(req)


    /**
     * 事件上报
     */
    suspend fun eventTrackingAdd(req: EventTrackingAddReq): BaseResp<String> = NetService.apiService.eventTrackingAdd(req)


    /**
     * Returns the user typed as UserInfo from com.calrolix.lib_core.storage rather than a model
     * from the response package, still wrapped in BaseResp like the other calls.
     */
    suspend fun getUserInfo(): BaseResp<UserInfo> = NetService.apiService.getUserInfo()
}
