/*
 * Reads the wallet, the balance-payment fee, the coin recharge options and the VIP plans, fetches
 * pay types, and submits a coin recharge or a VIP purchase, plus a fire-and-forget tracking event.
 * Each method launches a coroutine, makes one repository call and writes the response into its
 * LiveData field for the screen to observe. The calls that act on the user's choice (both pay-type
 * lists, coin pay and the VIP purchase) pass fail as the second argument to fetchData, so their
 * errors end the loading state and toast the server message; the plain reads pass no such handler.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calrolix.lib_core.base.mvvm.BaseViewModel
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.model.request.CoinPayTypeReq
import com.alralin.mvvm.model.request.EventTrackingAddReq
import com.alralin.mvvm.model.request.PayTypeReq
import com.alralin.mvvm.model.request.VipBuyReq
import com.alralin.mvvm.model.request.VipCoinPayReq
import com.alralin.mvvm.model.response.BaseResp
import com.alralin.mvvm.model.response.MyWalletInfoModel
import com.alralin.mvvm.model.response.NewTycoonBuyPayResultModel
import com.alralin.mvvm.model.response.PayTypeInfoModel
import com.alralin.mvvm.model.response.VipConfigListModel
import com.alralin.mvvm.model.response.VipRechargeMoneyModel
import com.alralin.mvvm.viewmodel.repository.VipCenterRepository

/**
 * Wallet coin recharge and VIP purchase. The pay endpoints return a pay URL (or settle from the
 * balance); the screens open it.
 */
class VipCenterViewModel : BaseViewModel() {

    /**
     * Created on first use; every request in this class goes through it.
     */
    private val repository by lazy { VipCenterRepository() }

    var getWalletInfoResult = MutableLiveData<MyWalletInfoModel>()
    /** the fee, in percent, for paying from the balance */
    var serviceChargeResult = MutableLiveData<String>()
    var getCoinConfigListResult = MutableLiveData<List<VipRechargeMoneyModel>>()
    /** filled by both getCoinPayTypeList and getPayTypeList */
    var getPayTypeListResult = MutableLiveData<List<PayTypeInfoModel>>()
    var newCoinPayResult = MutableLiveData<NewTycoonBuyPayResultModel?>()
    var getVipConfigListResult = MutableLiveData<List<VipConfigListModel>>()
    var buyVipResult = MutableLiveData<NewTycoonBuyPayResultModel?>()

    /** A failed action ends the loading state and shows the server's message. */
    private fun fail(resp: BaseResp<*>?) {
        // hideLoading runs before the toast, and a null response passes a null message to the
        // toast.
        hideLoading()
        ToastUtils.normal(resp?.msg)
    }

    fun getMyWalletInfo() {
        launchOnUI {
            repository.getMyWalletInfo().fetchData({ getWalletInfoResult.value = it })
        }
    }

    fun getCommission() {
        launchOnUI {
            repository.getServiceCharge().fetchData({ serviceChargeResult.value = it })
        }
    }

    fun getCoinConfigList() {
        launchOnUI {
            repository.getCoinConfigList().fetchData({ getCoinConfigListResult.value = it })
        }
    }

    fun getCoinPayTypeList(req: CoinPayTypeReq) {
        launchOnUI {
            // Shares getPayTypeListResult with getPayTypeList, so whichever response arrives last
            // is what observers see.
            repository.getCoinPayTypeList(req).fetchData({ getPayTypeListResult.value = it }, ::fail)
        }
    }

    fun getPayTypeList(req: PayTypeReq) {
        launchOnUI {
            repository.getPayTypeList(req).fetchData({ getPayTypeListResult.value = it }, ::fail)
        }
    }

    fun coinNewPay(req: VipCoinPayReq) {
        launchOnUI {
            repository.coinNewPay(req).fetchData({ newCoinPayResult.value = it }, ::fail)
        }
    }

    fun eventTrackingAdd(req: EventTrackingAddReq) {
        // No fetchData here: the tracking call's result is neither stored nor checked.
        launchOnUI { repository.eventTrackingAdd(req) }
    }

    fun getVipConfigList() {
        launchOnUI {
            repository.getVipConfigList().fetchData({ getVipConfigListResult.value = it })
        }
    }

    fun buyVip(req: VipBuyReq) {
        launchOnUI {
            repository.buyVip(req).fetchData({ buyVipResult.value = it }, ::fail)
        }
    }
}
