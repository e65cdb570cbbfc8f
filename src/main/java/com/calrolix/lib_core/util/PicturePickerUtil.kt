package com.calrolix.lib_core.util

import android.app.Activity
import com.calrolix.lib_core.common.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

object PicturePickerUtil {
    /**
     * The caller's result handler must check this code. The account test expects it to be 1022.
     */
    const val REQUEST_CODE = 1022

    /** Picks one image from the gallery and crops it square; the result comes back with [REQUEST_CODE]. */
    fun pickerCreate(activity: Activity) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .selectionMode(PictureConfig.SINGLE)
            .isSingleDirectReturn(true)
            .isEnableCrop(true)
            .withAspectRatio(1, 1)
            .forResult(REQUEST_CODE)
    }
}
