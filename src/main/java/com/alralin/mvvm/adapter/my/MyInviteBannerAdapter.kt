/*
 * Feeds a banner with poster pages. Each page loads a relative image path from the CDN and also
 * shows the shared app QR code image. Setting appQrcodeUrl rebinds every page so the QR code
 * follows the latest value. onCreateHolder keeps a reference to the page view it inflated, and
 * savePoster later renders that view into a gallery image.
 */
package com.alralin.mvvm.adapter.my

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bzy.jls.R
import com.calrolix.lib_core.LibCore
import com.calrolix.lib_core.common.MainThread
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.util.LogUtil
import com.calrolix.lib_core.util.PublicUtils
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class MyInviteBannerAdapter : BannerAdapter<String, MyInviteBannerAdapter.BannerHolder> {
/**
 * The setter triggers a full rebind, so each page reloads its QR image from CDN base + this path.
 */
var appQrcodeUrl : String = ""
    set(value) {
        field = value
        notifyDataSetChanged()
    }
    var onClickPlayListener: ((String) -> Unit)? = null
    private var view : View? = null
    constructor(data: MutableList<String>?) : super(data)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerHolder {
        val view = BannerUtils.getView(parent, R.layout.layout_new_banner_my_invite)
        this.view = view
        // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
        // ClassCastException at creation.
        return BannerHolder(view as ConstraintLayout)
    }

    override fun onBindView(
        holder: BannerHolder?,
        data: String?,
        position: Int,
        size: Int
    ) {
        val holder = holder ?: return
        val data = data ?: return
        // Unlike the list adapters, data is always treated as relative, so even a full http URL
        // gets the CDN base prepended.
        val url = LocalCacheUtil.getCdnUrl() + data
        ImageManager.getInstance().load(url, holder.imageView)
        LogUtil.e("请求---海报--$url")
        val appUrl = LocalCacheUtil.getCdnUrl()+appQrcodeUrl
        ImageManager.getInstance().load(LibCore.mContext, appUrl, holder.ivAppQrcode,R.drawable.shape_ffffff_ffffff_4dp)
    }

    fun savePoster(){
        // Posted to the main thread because the view is drawn into a bitmap; view is the poster page
        // made last, and before any page is made nothing is saved.
        MainThread.post {
            val bitmap = view?.let { PublicUtils.viewConversionBitmap(it) }
            bitmap?.let {
                PublicUtils.saveImageToGallery(LibCore.mContext, it)
            }
        }
    }

    class BannerHolder : RecyclerView.ViewHolder {
        var imageView: ImageView? = null
        var llGoPlay: LinearLayout? = null
        var ivAppQrcode: ImageView? = null

        /**
         * The views are looked up once per holder, so onBindView reuses these references instead
         * of searching the view tree on every bind.
         */
        constructor(view: View) : super(view) {
            imageView = view.findViewById(R.id.iv_poster)
            ivAppQrcode = view.findViewById(R.id.iv_app_qrcode)
        }
    }

}
