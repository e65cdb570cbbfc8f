/*
 * View model whose methods each start one request on launchOnUI and post the result into a
 * matching LiveData field for screens to observe. Requests go through MyRepository, or straight to
 * NetService or MhxqNetService. Some methods pass fail as the error callback, which ends loading
 * and shows the server message. The others pass no error callback, so a failure writes nothing to
 * their field. Each success overwrites the field's previous value, and nothing is cached or paged
 * here.
 */
package com.alralin.mvvm.viewmodel.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calrolix.lib_core.base.mvvm.BaseViewModel
import com.calrolix.lib_core.storage.UserInfo
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.model.request.ActiveGift
import com.alralin.mvvm.model.request.ActiveSignin
import com.alralin.mvvm.model.request.AppLoginReq
import com.alralin.mvvm.model.request.EventTrackingAddReq
import com.alralin.mvvm.model.request.GetCodeReq
import com.alralin.mvvm.model.request.GetUserInfoByIdReq
import com.alralin.mvvm.model.request.ReceiveActiveGift
import com.alralin.mvvm.model.request.UpdateNicknameReq
import com.alralin.mvvm.model.request.UpdateUserInfoReq
import com.alralin.mvvm.model.response.AppVersionInfo
import com.alralin.mvvm.model.response.BaseResp
import com.alralin.mvvm.model.response.MyWalletInfoModel
import com.alralin.mvvm.network.app.NetService
import com.alralin.mvvm.network.mhxq.MhxqNetService
import com.alralin.mvvm.viewmodel.repository.MyRepository

/**
 * Main screen, login/register, my page, scan and user settings.
 */
class MhxqViewModel : BaseViewModel() {

    /**
     * The repository is lazy, so it is built on the first call of any repository-backed method and
     * then shared by all of them.
     */
    private val repository by lazy { MyRepository() }

    var getCdnUrlResult = MutableLiveData<String>()
    var getMhxqCdnUrlResult = MutableLiveData<String?>()
    var getVersionInfoResult = MutableLiveData<AppVersionInfo>()
    var getActiveGiftResult = MutableLiveData<ActiveGift>()
    var getReceiveActiveGiftResult = MutableLiveData<ReceiveActiveGift?>()
    var getCodeByImgCodeResult = MutableLiveData<String>()
    var appLoginResult = MutableLiveData<UserInfo?>()
    var getUserInfoByIdResult = MutableLiveData<UserInfo?>()
    var getUserInfoResult = MutableLiveData<UserInfo?>()
    /** unread message count; a missing count is 0 */
    var getUnMessageCountResult = MutableLiveData<Int>()
    /** true after a check-in/out, false when it failed */
    var getActiveSigninResult = MutableLiveData<Boolean?>()
    var updateNicknameResult = MutableLiveData<String>()
    var updateUserInfoResult = MutableLiveData<String>()
    /** observed by NewMyFragment; nothing requests it */
    var getWalletInfoResult = MutableLiveData<MyWalletInfoModel>()

    /** A failed action ends the loading state and shows the server's message. */
    private fun fail(resp: BaseResp<*>?) {
        // No method in this class calls showLoading, so this only ends a loading state started
        // outside this class.
        hideLoading()
        ToastUtils.normal(resp?.msg)
    }

    fun getCdnUrl() {
        launchOnUI {
            // Only a success writes getCdnUrlResult, because no error callback is given.
            repository.getCdnUrl().fetchData({ getCdnUrlResult.value = it })
        }
    }

    fun getMhxqCdnUrl() {
        launchOnUI {
            // This request is served by MhxqNetService rather than the repository, and its result
            // field accepts null.
            MhxqNetService.apiService.getMhxqCdnUrl().fetchData({ getMhxqCdnUrlResult.value = it })
        }
    }

    fun getVersionInfo() {
        launchOnUI {
            repository.getVersionInfo().fetchData({ getVersionInfoResult.value = it })
        }
    }

    fun eventTrackingAdd(req: EventTrackingAddReq) {
        // The call is fire-and-forget: its result is neither read nor posted.
        launchOnUI { repository.eventTrackingAdd(req) }
    }

    fun getActiveGift() {
        launchOnUI {
            repository.getActiveGift().fetchData({ getActiveGiftResult.value = it })
        }
    }

    fun getReceiveActiveGift() {
        launchOnUI {
            // The call goes to NetService directly. A failure runs fail and leaves
            // getReceiveActiveGiftResult untouched.
            NetService.apiService.getReceiveActiveGift().fetchData({ getReceiveActiveGiftResult.value = it }, ::fail)
        }
    }

    fun getCode(req: GetCodeReq) {
        // The success callback is empty, so the only visible effect is a toast from fail when the
        // request fails.
        launchOnUI { repository.getCode(req).fetchData({}, ::fail) }
    }

    fun getCodeByImgCode(req: AppLoginReq) {
        launchOnUI {
            repository.getCodeByImgCode(req).fetchData({ getCodeByImgCodeResult.value = it }, ::fail)
        }
    }

    fun appLogin(req: AppLoginReq) {
        launchOnUI {
            // On success the returned user, possibly null, goes to appLoginResult. A failure ends
            // loading and shows a toast through fail.
            repository.appLogin(req).fetchData({ appLoginResult.value = it }, ::fail)
        }
    }

    fun getUserInfoById(req: GetUserInfoByIdReq) {
        launchOnUI {
            repository.getUserInfoById(req).fetchData({ getUserInfoByIdResult.value = it }, ::fail)
        }
    }

    fun getUserInfo() {
        launchOnUI {
            // Unlike getUserInfoById, this passes no error callback, so a failure posts nothing to
            // getUserInfoResult.
            repository.getUserInfo().fetchData({ getUserInfoResult.value = it })
        }
    }

    fun getUnMessageCount() {
        launchOnUI {
            NetService.apiService.getUnMessageCount().fetchData({ getUnMessageCountResult.value = it ?: 0 })
        }
    }

    fun getActiveSignin(req: ActiveSignin) {
        launchOnUI {
            // On failure, fail runs before false is posted, so an observer reacting to false runs
            // after loading has already ended.
            NetService.apiService.getActiveSignin(req).fetchData({ getActiveSigninResult.value = it }, {
                fail(it)
                getActiveSigninResult.value = false
            })
        }
    }

    fun updateNickname(req: UpdateNicknameReq) {
        launchOnUI {
            // updateNickname and updateUserInfo both post the server's string on success and go
            // through fail on error.
            repository.updateNickname(req).fetchData({ updateNicknameResult.value = it }, ::fail)
        }
    }

    fun updateUserInfo(req: UpdateUserInfoReq) {
        launchOnUI {
            repository.updateUserInfo(req).fetchData({ updateUserInfoResult.value = it }, ::fail)
        }
    }
}
