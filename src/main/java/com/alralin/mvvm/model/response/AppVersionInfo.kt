package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * Version check result. version is non-null ("1.2.3"): callers compare it with
 * AppHelper.isNewerVersion. Serializable so AppVersionUpdateDialog.newInstance can
 * put it in its arguments; the dialog opens downloadUrl (the new version's package) when there is one.
 */
data class AppVersionInfo(
    var version: String = "",
    var downloadUrl: String? = null
) : Serializable
