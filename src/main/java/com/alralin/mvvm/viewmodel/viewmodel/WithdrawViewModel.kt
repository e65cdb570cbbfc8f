/*
 * Backs the withdraw screens: it reads the user, the wallet and the withdraw rate and limits,
 * lists bound bank cards, pages through withdrawal records, and submits a withdrawal or a bind or
 * unbind of Alipay or a bank card. Each method launches one coroutine and one request whose
 * response lands in its own LiveData field. Reads go through MyRepository or VipCenterRepository,
 * while the actions that change the account call NetService directly and pass fail for errors,
 * which ends the loading state and toasts the server's message.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calrolix.lib_core.base.mvvm.BaseViewModel
import com.calrolix.lib_core.storage.UserInfo
import com.calrolix.lib_core.util.JsonUtils
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.model.request.BalanceWithdrawReq
import com.alralin.mvvm.model.request.UserBindBankCardReq
import com.alralin.mvvm.model.response.BaseResp
import com.alralin.mvvm.model.response.BindBankCardInfoModel
import com.alralin.mvvm.model.response.MyWalletInfoModel
import com.alralin.mvvm.model.response.SellRateModel
import com.alralin.mvvm.model.response.WithdrawLogModel
import com.alralin.mvvm.network.app.NetService
import com.alralin.mvvm.viewmodel.repository.MyRepository
import com.alralin.mvvm.viewmodel.repository.VipCenterRepository

/**
 * Balance withdrawal (结算) and the withdraw methods: Alipay and bound bank cards.
 */
class WithdrawViewModel : BaseViewModel() {

    private val repository by lazy { MyRepository() }
    /**
     * Only the bank card list comes from this repository; the other reads use MyRepository.
     */
    private val vipCenterRepository by lazy { VipCenterRepository() }

    var getUserInfoResult = MutableLiveData<UserInfo?>()
    var getWalletDetailResult = MutableLiveData<MyWalletInfoModel>()
    /** withdraw fee rate and the min/max of one withdrawal */
    var getSellRateInfoResult = MutableLiveData<SellRateModel>()
    var balanceApplyWithdrawResult = MutableLiveData<String>()
    var getBindBankCardListResult = MutableLiveData<List<BindBankCardInfoModel>>()
    var getUserUnbindAlipayResult = MutableLiveData<String?>()
    var getUserUnbindBankCardResult = MutableLiveData<String>()
    var withdrawBindBankCardResult = MutableLiveData<String>()
    var withdrawLogResult = MutableLiveData<WithdrawLogModel?>()

    /** A failed action ends the loading state and shows the server's message. */
    private fun fail(resp: BaseResp<*>?) {
        // hideLoading runs before the toast, and a null response gives the toast a null message.
        hideLoading()
        ToastUtils.normal(resp?.msg)
    }

    fun getUserInfo() {
        launchOnUI {
            repository.getUserInfo().fetchData({ getUserInfoResult.value = it })
        }
    }

    fun getMyWalletInfo() {
        launchOnUI {
            repository.getMyWalletInfo().fetchData({ getWalletDetailResult.value = it })
        }
    }

    fun getOrderSaleRate() {
        launchOnUI {
            repository.getSellOrderSaleRate().fetchData({ getSellRateInfoResult.value = it })
        }
    }

    fun balanceApplyWithdraw(req: BalanceWithdrawReq) {
        launchOnUI {
            NetService.apiService.balanceApplyWithdraw(req).fetchData({ balanceApplyWithdrawResult.value = it }, ::fail)
        }
    }

    fun getBindBankCardList() {
        launchOnUI {
            vipCenterRepository.getBindBankCardList().fetchData({ getBindBankCardListResult.value = it })
        }
    }

    fun userUnbindAlipay() {
        launchOnUI {
            NetService.apiService.unbindAlipay().fetchData({ getUserUnbindAlipayResult.value = it }, ::fail)
        }
    }

    fun userUnbindBankCard(req: UserBindBankCardReq) {
        launchOnUI {
            // Unbinding flattens the request with JsonUtils.entityToMap, while
            // withdrawBindBankCard sends the same request type as the object itself.
            NetService.apiService.unbindBankCard(JsonUtils.entityToMap(req))
                .fetchData({ getUserUnbindBankCardResult.value = it }, ::fail)
        }
    }

    /** binds a bank card to withdraw to */
    fun withdrawBindBankCard(req: UserBindBankCardReq) {
        launchOnUI {
            NetService.apiService.withdrawBindBankCard(req).fetchData({ withdrawBindBankCardResult.value = it }, ::fail)
        }
    }

    /** one page of the withdrawal records */
    fun withdrawLog(pageNum: Int, pageSize: Int) {
        launchOnUI {
            // The page goes out as a map with keys pageNum and pageSize: withdrawLog(2, 20) asks
            // for pageNum=2 and pageSize=20.
            NetService.apiService.withdrawLog(mapOf("pageNum" to pageNum, "pageSize" to pageSize))
                .fetchData({ withdrawLogResult.value = it })
        }
    }
}
