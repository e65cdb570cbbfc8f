/*
 * Binds each banner page by turning its image path into a full URL, loading it with corner radius
 * 6, and filling the title and description texts. Holders are built from the item_banner_subscribe
 * layout and look up their views once, so binding only sets content.
 */
package com.alralin.mvvm.adapter.subscribe

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bzy.jls.R
import com.calrolix.lib_core.LibCore
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.alralin.mvvm.model.response.PrepareBannerInfoModel
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class SubscribeBannerAdapter(data: List<PrepareBannerInfoModel>?) : BannerAdapter<PrepareBannerInfoModel, SubscribeBannerAdapter.Holder>(data) {
    /**
     * Does nothing when the holder or the item is null. A path not starting with "http" counts as
     * relative and gets the CDN base from LocalCacheUtil in front, e.g. "a/b.png" becomes
     * getCdnUrl() + "a/b.png"; a null path reaches the loader unchanged.
     */
    override fun onBindView(holder: Holder?, data: PrepareBannerInfoModel?, position: Int, size: Int) {
        if(holder !== null && data !== null){
            var mCover = data.bannerImg
            if (mCover !== null && !mCover.startsWith("http")) {
                mCover = LocalCacheUtil.getCdnUrl() + data.bannerImg
            }
            ImageManager.getInstance().loadImgWithRadius(LibCore.mContext,mCover,holder.ivBanner, 6)
            holder.tvTitle?.text = data.title
            holder.tvDesc?.text = data.bannerDesc
            }

        }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): Holder {
            // parent must be non-null; the !! throws otherwise.
            return Holder(BannerUtils.getView(parent!!, R.layout.item_banner_subscribe))
     }
    /**
     * A field is null when the layout lacks its id; binding sets the texts through safe calls.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        var ivBanner : ImageView?= view.findViewById(R.id.iv_banner)
        var tvTitle : TextView?= view.findViewById(R.id.tv_banner_title)
        var tvDesc : TextView?= view.findViewById(R.id.tv_banner_desc)
    }
}
