/*
 * Loads the theatre tab list, a VIP theatre playlet list, a subscribed playlet's detail, the
 * user's invite QR code and the playlet search log, and can clear that log. Each public method
 * starts a coroutine through launchOnUI, makes one request and lets fetchData hand the response to
 * a callback that stores it in one of the LiveData fields the screens observe. Requests go through
 * HomeRepository, MyRepository, NetService or MhxqNetService, and no method here depends on
 * another having run first.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calrolix.lib_core.base.mvvm.BaseViewModel
import com.calrolix.lib_core.util.JsonUtils
import com.alralin.mvvm.model.request.PrePlayletDetailReq
import com.alralin.mvvm.model.request.TabListReq
import com.alralin.mvvm.model.request.TheatrePlayletListReq
import com.alralin.mvvm.model.response.MyInviteQrcodeModel
import com.alralin.mvvm.model.response.PrepareTabListModel
import com.alralin.mvvm.model.response.PublicResult
import com.alralin.mvvm.model.response.SubPlayletDetailByIdModel
import com.alralin.mvvm.model.response.TheatreListModel
import com.alralin.mvvm.network.app.NetService
import com.alralin.mvvm.network.mhxq.MhxqNetService
import com.alralin.mvvm.viewmodel.repository.HomeRepository
import com.alralin.mvvm.viewmodel.repository.MyRepository

/**
 * Theatre tabs and lists, the episode player and playlet search.
 */
class PlayletViewModel : BaseViewModel() {

    /**
     * Both repositories are built on first use, so a screen that never asks for tabs or the QR
     * code never creates them.
     */
    private val repository by lazy { HomeRepository() }
    private val myRepository by lazy { MyRepository() }

    var getTabListResult = MutableLiveData<List<PrepareTabListModel>>()
    var getTheatreVipPlayletResult = MutableLiveData<List<TheatreListModel>>()
    var getSubPlayletDetailResult = MutableLiveData<SubPlayletDetailByIdModel>()
    var getMyInviteQrcodeResult = MutableLiveData<MyInviteQrcodeModel>()
    var getPlayletSearchLogResult = MutableLiveData<List<String>>()
    var getPlayletSearchLogClearResult = MutableLiveData<PublicResult?>()
    /** observed by SubscribePlayletDetailFragment; nothing requests it */
    var savePlayletLogResult = MutableLiveData<String>()

    fun getHomeTabList(req: TabListReq) {
        launchOnUI {
            // The tab list goes to HomeTabListResultSetter, built with this view model, rather
            // than to a lambda, so what reaches getTabListResult is decided there.
            repository.getHomeTabList(req).fetchData(HomeTabListResultSetter(this@PlayletViewModel))
        }
    }

    fun getMhxqTheatreVipPlaylet(req: TheatrePlayletListReq) {
        launchOnUI {
            // This request goes to MhxqNetService, not NetService, with the request object
            // flattened into a map by JsonUtils.entityToMap.
            MhxqNetService.apiService.getMhxqTheatreVipPlaylet(JsonUtils.entityToMap(req))
                .fetchData(TheatreVipResultSetter(this@PlayletViewModel))
        }
    }

    fun getSubscribePlayletDetail(req: PrePlayletDetailReq) {
        launchOnUI {
            NetService.apiService.getSubscribePlayletDetail(JsonUtils.entityToMap(req))
                .fetchData({ getSubPlayletDetailResult.value = it })
        }
    }

    fun getMyInviteQrcode() {
        launchOnUI {
            myRepository.getMyInviteQrcode().fetchData(InviteQrcodeResultSetter(this@PlayletViewModel))
        }
    }

    fun getPlayletSearchLog() {
        launchOnUI {
            // A null list becomes empty and null entries are dropped, so for ["a", null] observers
            // see ["a"].
            NetService.apiService.playletSearchLog()
                .fetchData({ getPlayletSearchLogResult.value = it.orEmpty().filterNotNull() })
        }
    }

    fun playletSearchLogClear() {
        launchOnUI {
            NetService.apiService.playletSearchLogClear().fetchData({ getPlayletSearchLogClearResult.value = it })
        }
    }
}
