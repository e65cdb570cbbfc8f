package com.alralin.mvvm.model.response

import java.io.Serializable

/**
 * Banner. type: 1 = web page (targetPath is a URL), 2 = in-app path, 3 = splash cover.
 * Serializable: MhxqMainActivity.start puts it in the intent.
 */
data class PrepareBannerInfoModel(
    var type: Int? = null,
    var targetPath: String? = null,
    var title: String? = null,
    var bannerImg: String? = null,
    var bannerDesc: String? = null
) : Serializable
