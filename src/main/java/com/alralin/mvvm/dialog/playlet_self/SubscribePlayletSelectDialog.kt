/*
 * Full-width dialog that lists a playlet's episodes in a five-column grid. newInstance stores the
 * current index and the serializable playlet in the arguments. initData reads them back, fills in
 * the name and total, and builds the adapter from episodeList. A tap closes the dialog and sends
 * the tapped index and episode to the lock listener when needVip is true, and to the unlock
 * listener otherwise. The listeners are plain fields, so they must be set on the instance before
 * it is shown, and they are not kept if the fragment is recreated.
 */
package com.alralin.mvvm.dialog.playlet_self

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bzy.jls.R
import com.calrolix.lib_core.adapter.BaseAdapter
import com.calrolix.lib_core.base.dialog.BaseDialogFragment
import com.calrolix.lib_core.extension.safeGet
import com.calrolix.lib_core.util.ColorUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alralin.mvvm.model.response.SubPlayletDetailByIdModel
import com.alralin.mvvm.model.response.SubVideoInfoModel

/**
 * 选集弹窗：列出全部剧集，当前集高亮；会员集（needVip）走加锁回调，其余走解锁回调
 */
class SubscribePlayletSelectDialog : BaseDialogFragment() {

    private var tvPlayletName: TextView? = null
    private var tvTotalNum: TextView? = null
    private var ivClose: ImageView? = null
    private var rvEpisode: RecyclerView? = null

    /**
     * Zero-based index of the highlighted episode. convert compares it with each row's adapter
     * position.
     */
    private var currentPosition = 0
    private var playletData: SubPlayletDetailByIdModel? = null

    private var onClickUnlock: ((Int, SubVideoInfoModel?) -> Unit)? = null
    private var onClickLock: ((Int, SubVideoInfoModel?) -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(currentPosition: Int, playletData: SubPlayletDetailByIdModel?): SubscribePlayletSelectDialog {
            val args = Bundle()
            args.putInt("currentPosition", currentPosition)
            args.putSerializable("playletData", playletData)
            val fragment = SubscribePlayletSelectDialog()
            fragment.arguments = args
            return fragment
        }
    }

    fun setOnClickUnlockListener(listener: (Int, SubVideoInfoModel?) -> Unit) {
        onClickUnlock = listener
    }

    fun setOnClickLockListener(listener: (Int, SubVideoInfoModel?) -> Unit) {
        onClickLock = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_playlet_select

    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun initView(view: View) {
        tvPlayletName = view.findViewById(R.id.tv_playet_name)
        tvTotalNum = view.findViewById(R.id.tv_playet_total_num)
        ivClose = view.findViewById(R.id.iv_close)
        rvEpisode = view.findViewById(R.id.rv_xuanji)
    }

    override fun initData() {
        // Falls back to 0 for a missing key or missing arguments, which highlights the first
        // episode.
        currentPosition = arguments?.getInt("currentPosition", 0) ?: 0
        playletData = arguments?.getSerializable("playletData") as SubPlayletDetailByIdModel?
        tvPlayletName?.text = playletData?.playletName
        // The total comes from episodeNum, not from the list size. A null episodeNum shows as 共0集.
        tvTotalNum?.text = "共${playletData?.episodeNum ?: 0}集"
        rvEpisode?.layoutManager = GridLayoutManager(context, 5)
        // toMutableList gives the adapter its own list. A null episodeList gives the adapter null
        // data.
        rvEpisode?.adapter = EpisodeAdapter(playletData?.episodeList?.toMutableList())
    }

    override fun initAction() {
        ivClose?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun onEpisodeClick(position: Int) {
        val episode = playletData?.episodeList?.safeGet(position)
        // Dismisses before invoking a listener, so any choice closes the dialog whichever branch
        // runs.
        dismissAllowingStateLoss()
        // A null episode, or one with needVip false, takes the unlock branch.
        if (episode?.needVip == true) {
            onClickLock?.invoke(position, episode)
        } else {
            onClickUnlock?.invoke(position, episode)
        }
    }

    private inner class EpisodeAdapter(data: MutableList<SubVideoInfoModel>?) :
        BaseAdapter<SubVideoInfoModel>(R.layout.item_playlet_select_dialog, data) {

        init {
            // Clicks go through onEpisodeClick, which reads the episode from playletData by
            // position rather than from the adapter's item.
            setOnItemClickListener { _, _, position -> onEpisodeClick(position) }
        }

        override fun convert(holder: BaseViewHolder?, item: SubVideoInfoModel?) {
            if (holder == null || item == null) return
            // The row's index drives both the label number and the highlight.
            val position = holder.bindingAdapterPosition
            val tvNum = holder.itemView.findViewById<TextView>(R.id.tv_num)
            // The label is one-based, so position 0 shows 1.
            tvNum?.text = "${position + 1}"
            // With currentPosition 2, the row labelled 3 is drawn in the highlight colour and
            // every other row in the default colour.
            tvNum?.setTextColor(
                ColorUtils.getColor(if (position == currentPosition) R.color.color_FF19CB76 else R.color.color_333333)
            )
            holder.itemView.findViewById<TextView>(R.id.tv_vip)?.visibility =
                if (item.needVip) View.VISIBLE else View.GONE
        }
    }
}
