/*
 * Holds a debug flag that can change at runtime, starting from the build's BuildConfig.DEBUG.
 */
package com.calrolix.lib_core.config

import com.belretix.ylde.BuildConfig

object AppConfig {
    @JvmField
    var isDebug = BuildConfig.DEBUG
}
