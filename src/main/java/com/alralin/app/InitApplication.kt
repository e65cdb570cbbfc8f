/*
 * Runs the app's plain start-up setup. The companion reads the context and application from
 * LibCore and creates a main-looper handler, then initNormal hands these to UIUtils,
 * SharedPreferencesUtils, AppHelper and AppLifecycleManager and starts a cached emulator check.
 */
package com.alralin.app

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.calrolix.lib_core.LibCore
import com.alralin.AppLifecycleManager
import com.alralin.helper.AppHelper
import com.alralin.utils.SharedPreferencesUtils
import com.alralin.utils.UIUtils
import com.snail.antifake.deviceid.emulator.EmuCheckUtil

/**
 * 应用初始化时需要初始化的内容，这个类里面写的是普通初始化
 */
class InitApplication {

    companion object {
        /**
         * Read once when the companion is first loaded, so LibCore must already hold its context
         * and application by then.
         */
        private var mContext:Context = LibCore.mContext
        private var mApplication:Application = LibCore.mApplication

        private val mHandler = Handler(Looper.getMainLooper())

        fun initNormal() {
            // The calling thread's id and the main-looper handler describe the same thread only
            // when initNormal runs on the main thread.
            UIUtils.init(mContext, Thread.currentThread().id, mHandler)
            SharedPreferencesUtils.init(mContext)
            AppHelper.getInstance().setContext(mContext)

            //初始化生命周期监听
            AppLifecycleManager.init(mApplication)

            //检测设备模拟器
            EmuCheckUtil.checkEmulatorFromCache(mContext, object : EmuCheckUtil.CheckEmulatorCallBack {
                override fun onCheckSuccess(isEmulator: Boolean) {
                }

                override fun onCheckFaild() {
                }
            })
        }
    }
}
