package com.alralin.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

object ShareUtils {
    /** the system share sheet for an image (the poster), stored in the gallery to be shared */
    fun showShareFileDialog(bitmap: Bitmap, context: Context) {
        @Suppress("DEPRECATION")
        val uri = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "poster", null) ?: return
        val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
        // NEW_TASK lets a context that is not an activity start the chooser.
        context.startActivity(Intent.createChooser(intent, "分享到").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
