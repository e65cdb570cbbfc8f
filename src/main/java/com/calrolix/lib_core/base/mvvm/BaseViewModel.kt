package com.calrolix.lib_core.base.mvvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alralin.mvvm.model.response.BaseResp
import com.calrolix.lib_core.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    /** true while a request that asked for it is under way; the base screens show their loading state */
    val loading = MutableLiveData<Boolean>()

    fun showLoading() {
        // setValue works only on the main thread; other threads need postValue.
        loading.value = true
    }

    fun hideLoading() {
        loading.value = false
    }

    /**
     * Runs [block] on the main thread; a request that fails on the way (no network, an unreadable answer)
     * ends the loading state.
     */
    fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        // viewModelScope runs on the main thread and is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                LogUtil.e(e.toString())
                hideLoading()
            }
        }
    }

    /**
     * Code 200 hands the data to [success]; any other code hands the whole answer to [failure].
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> BaseResp<T>.fetchData(success: (T) -> Unit, failure: (BaseResp<T>?) -> Unit = {}) {
        // The cast is unchecked: on code 200, whatever data holds, null included, reaches success.
        if (code == 200) success(data as T) else failure(this)
    }
}
