/*
 * Shows each image path in a zoomable PhotoView, loading it through ImageManager.
 */
package com.alralin.mvvm.adapter.home

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.github.chrisbanes.photoview.PhotoView

class PhotoViewAdapter (data: MutableList<String>?) :
    BaseAdapter<String>(R.layout.view_home_dash, data) {
    override fun convert(holder: BaseViewHolder?, item: String?) {
        if (holder != null && item != null) {
            var url = item
            // Any path not starting with "http" (https included) is treated as relative and
            // prefixed with the CDN base from LocalCacheUtil.
            if (!item.startsWith("http")) {
                url = LocalCacheUtil.getCdnUrl()+item
            }
            ImageManager.getInstance().load(url,holder.itemView.findViewById<PhotoView>(R.id.item_img))
        }
    }
}
