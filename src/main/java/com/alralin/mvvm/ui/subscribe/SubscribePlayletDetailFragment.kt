/*
 * Shows one episode of a short drama series in a fragment, with its cover, a lock state, an
 * ExoPlayer and like, subscribe and share buttons. newInstance packs the episode into arguments,
 * and initView reads them before running initDataViewById, setCoverImg, setExoplayer and
 * initViewListener in that order. Like and subscribe state is read from SavePlayLetCache through
 * two models built from those arguments, and clicks write it back. The player follows the fragment
 * lifecycle: onResume plays, onPause pauses and onDestroy releases. The host can swap media
 * through setVideoData and is told when playback ends through onVideoComplete.
 */
package com.alralin.mvvm.ui.subscribe

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bzy.jls.R
import com.calrolix.lib_core.base.fragment.BaseMvvmFragment
import com.calrolix.lib_core.image.load.ImageManager
import com.calrolix.lib_core.storage.LocalCacheUtil
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.LogUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.alralin.bus.Bus
import com.alralin.bus.IBusListener
import com.alralin.bus.event.LoginEvent
import com.alralin.bus.event.SharePlayletEvent
import com.alralin.mvvm.model.response.SavePlayletLikeModel
import com.alralin.mvvm.model.response.SavePlayletSubscriptionModel
import com.alralin.mvvm.model.response.SubVideoInfoModel
import com.alralin.mvvm.viewmodel.viewmodel.PlayletViewModel
import com.alralin.utils.SavePlayLetCache

class SubscribePlayletDetailFragment : BaseMvvmFragment<PlayletViewModel>() {
	private var videoInfo: SubVideoInfoModel? = null

	private var videoPlayer: PlayerView? = null
	private var lockImg: SimpleDraweeView? = null
	private var playView: LinearLayout? = null
	private var playButton: ImageView? = null
	private var tvShare: TextView? = null
	private var tvCollect: TextView? = null
	private var tvLike: TextView? = null

	private var playletId: Int? = 0
	private var cover: String? = null
	private var title: String? = null
	private var playNum: Int? = null
	private var likeModel: SavePlayletLikeModel? = null
	private var isLike = false
	private var collectModel: SavePlayletSubscriptionModel? = null
	private var isCollect = false
	private var selfPosition = 0
	private var vipNum = 0
	/**
	 * Any value other than 0 keeps the episode locked, so the default of 1 means locked until the
	 * arguments say otherwise.
	 */
	private var needVip: Int? = 1
	/**
	 * Called when the player reaches STATE_ENDED; it is only wired when setExoplayer actually
	 * builds a player.
	 */
	var onVideoComplete: (() -> Unit)? = null
	override fun initView(mRootView: View?) {
		// Registered here and removed in onDestroy, so the two calls must stay paired.
		Bus.getInstance().addListener(busListener)
		arguments?.run {
			selfPosition = getInt("selfPosition", 0)
			vipNum = getInt("vipNum", 0)
			needVip = getInt("needVip", 1)

			playletId = getInt("playletId", 0)
			title = getString("title")
			cover = getString("cover")
			// The four-argument newInstance puts none of playletId, title, cover or playNum, so
			// these fall back to 0 or null.
			playNum = getInt("playNum")
			videoInfo = getSerializable("videoInfo") as SubVideoInfoModel?
		}
		// Order matters: the models built in initDataViewById need the fields read above, and the
		// later steps need the views found there.
		initDataViewById(mRootView)
		setCoverImg()
		setExoplayer()
		initViewListener()
	}

	private fun initDataViewById(mRootView: View?) {
		tvShare = mRootView?.findViewById(R.id.tv_share)
		videoPlayer = mRootView?.findViewById(R.id.exoplayer_videoView)
		playView = mRootView?.findViewById(R.id.play_view)
		playButton = mRootView?.findViewById(R.id.button_play)
		lockImg = mRootView?.findViewById(R.id.video_coverImg)
		tvLike = mRootView?.findViewById(R.id.tv_like)
		tvCollect = mRootView?.findViewById(R.id.tv_collect)
		// The episode number is stored one-based, e.g. selfPosition 0 becomes episode 1; these
		// models are both the cache lookup key and the object saved or removed on click.
		likeModel = SavePlayletLikeModel(playletId, title, cover, selfPosition + 1, playNum)
		collectModel = SavePlayletSubscriptionModel(playletId, title, cover, selfPosition + 1, playNum)
		// The cached state sets the starting icons, and the click handlers flip from it.
		isCollect = SavePlayLetCache.isSubscription(collectModel!!)
		isLike = SavePlayLetCache.isLike(likeModel!!)

		//点赞图标
		val likeImg = if (isLike)
			R.drawable.icon_playey_like
		else
			R.drawable.icon_playey_no_like
		var drawable = ContextCompat.getDrawable(mContext, likeImg)
		drawable?.run {
			tvLike?.setCompoundDrawablesWithIntrinsicBounds(null, this, null, null)
		}
		//收藏图标
		val collectImg = if (isCollect)
			R.drawable.icon_playley_collect
		else
			R.drawable.icon_playlet_no_collect
		drawable = ContextCompat.getDrawable(mContext, collectImg)
		drawable?.run {
			tvCollect?.setCompoundDrawablesWithIntrinsicBounds(null, this, null, null)
		}
		tvCollect?.text = if (isCollect) "收藏" else "追剧"
		// Shows the formatted play count, which the like toggle never changes.
		tvLike?.text = getHot(playNum ?: 0)
	}

	private fun setCoverImg() {
		ImageManager.getInstance().load(LocalCacheUtil.getCdnUrl() + videoInfo?.cover, lockImg)
		// Only an explicit 0 unlocks, hiding the cover and enabling controls; any other value
		// keeps the cover over the player with controls off.
		if (needVip != null && needVip == 0) {
			lockImg?.visibility = View.GONE
			videoPlayer?.useController = true
		} else {
			lockImg?.visibility = View.VISIBLE
			videoPlayer?.useController = false
		}
	}

	private fun setExoplayer() {
		// Without a URL no player is built, so later videoPlayer?.player calls in setVideoData,
		// onResume, onPause and onDestroy find no player and do nothing.
		if (videoInfo?.videoUrl.isNullOrEmpty()) return
		// With rank 0, hasPrepare false alone skips the player; otherwise both hasPrepare and
		// isPhotographyTime must be false to skip. A null hasPrepare never skips.
		if (UserInfoUtil.getQmRank() == 0) {
			if (videoInfo?.hasPrepare == false) return
		} else if (videoInfo?.hasPrepare == false && videoInfo?.isPhotographyTime == false) {
			return
		}

		// Extension renderers are off, and decoder fallback lets playback try another decoder if
		// the first fails to initialise.
		val renderersFactory = DefaultRenderersFactory(mContext)
			.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)
			.setEnableDecoderFallback(true)

		val exoPlayer = SimpleExoPlayer.Builder(mContext, renderersFactory).build()
		videoPlayer?.setPlayer(exoPlayer)

		val mediaItem: MediaItem = MediaItem.fromUri(Uri.parse(LocalCacheUtil.getCdnUrl() + videoInfo?.videoUrl))
		exoPlayer.setMediaItem(mediaItem)
		// Prepared but not started; play() is first called in onResume.
		exoPlayer.prepare()

		exoPlayer.addListener(object : Player.EventListener {
			// notify the host once the episode has played to the end
			override fun onPlaybackStateChanged(state: Int) {
				if (state == Player.STATE_ENDED) {
					onVideoComplete?.invoke()
				}
			}
		})
		exoPlayer.addListener(object : Player.EventListener {})
		// Tapping toggles playback: paused shows the button with the play icon, playing hides it.
		playView?.setOnClickListener {
			if (exoPlayer.isPlaying) {
				exoPlayer.pause()
				playButton?.visibility = View.VISIBLE
				playButton?.setImageResource(cn.jzvd.R.drawable.jz_play_normal)
			} else {
				exoPlayer.play()
				playButton?.visibility = View.GONE
				playButton?.setImageResource(cn.jzvd.R.drawable.jz_pause_normal)
			}
		}
	}

	private fun initViewListener() {
		tvLike?.setOnClickListener {
			// Flips local state, updates the icon and then saves or removes likeModel in the
			// cache, so the cache always follows the last tap.
			isLike = !isLike
			val likeImg = if (isLike)
				R.drawable.icon_playey_like
			else
				R.drawable.icon_playey_no_like

			val drawable = ContextCompat.getDrawable(mContext, likeImg)
			drawable?.run {
				tvLike?.setCompoundDrawablesWithIntrinsicBounds(null, this, null, null)
			}
			if (isLike) {
				likeModel?.run {
					SavePlayLetCache.saveLikeModel(this)
				}
			} else {
				likeModel?.run {
					SavePlayLetCache.removeLikeModel(this)
				}
			}
		}
		tvCollect?.setOnClickListener {
			isCollect = !isCollect
			val collectImg = if (isCollect)
				R.drawable.icon_playley_collect
			else
				R.drawable.icon_playlet_no_collect
			val drawable = ContextCompat.getDrawable(mContext, collectImg)
			drawable?.run {
				tvCollect?.setCompoundDrawablesWithIntrinsicBounds(null, this, null, null)
			}
			if (isCollect) {
				tvCollect?.text = "收藏"
				collectModel?.run {
					SavePlayLetCache.saveSubscriptionModel(this)
				}
			} else {
				tvCollect?.text = "追剧"
				collectModel?.run {
					SavePlayLetCache.removeSubscriptionModel(this)
				}
			}
		}
		tvShare?.setOnClickListener {
			// A repeat click that DoubleCLickUtils treats as a fast double click within a 5000 ms
			// window is dropped, so the share event is not sent twice.
			if (DoubleCLickUtils.isFastDoubleClick(it,5000L))
				return@setOnClickListener
			Bus.getInstance().sendEvent(SharePlayletEvent(true))
		}

	}

	/**
	 * Reuses the existing player for new media and starts as soon as it is ready. The cover is
	 * hidden whatever needVip is, and useController is left unchanged.
	 */
	fun setVideoData(video: SubVideoInfoModel?) {
		videoInfo = video
		videoPlayer?.player?.playWhenReady = true
		val mediaItem: MediaItem = MediaItem.fromUri(LocalCacheUtil.getCdnUrl() + videoInfo?.videoUrl)
		videoPlayer?.player?.setMediaItem(mediaItem)
		videoPlayer?.player?.prepare()
		lockImg?.visibility = View.GONE
	}

	override fun initObserver() {
		mViewModel?.savePlayletLogResult?.observe(this) {

		}
	}

	override fun getLayoutRes(): Int {
		return R.layout.fragment_playlet_detail
	}

	override fun onResume() {
		super.onResume()
		LogUtil.e("请求视频播放--onResume当前集=$selfPosition")
		videoPlayer?.player?.play()
		playButton?.visibility = View.GONE
		playButton?.setImageResource(cn.jzvd.R.drawable.jz_pause_normal)
		// Controls are enabled whenever a URL exists, which overrides the lock choice made in
		// setCoverImg.
		videoPlayer?.useController = !videoInfo?.videoUrl.isNullOrEmpty()
	}

	override fun onPause() {
		super.onPause()
		LogUtil.e("请求视频播放--onPause当前集=$selfPosition")
		videoPlayer?.player?.pause()
		playButton?.visibility = View.VISIBLE
		playButton?.setImageResource(cn.jzvd.R.drawable.jz_play_normal)
	}

	override fun onDestroy() {
		super.onDestroy()
		Bus.getInstance().removeListener(busListener)
		// The player is released only here, so it lives until the fragment itself is destroyed.
		videoPlayer?.player?.release()
	}

	/**
	 * For example, 9999 gives "9999", and 12345 gives 1.2345 formatted as "1.23" plus 万.
	 * String.format uses the default locale, so the decimal mark can differ.
	 */
	private fun getHot(hot: Int): String {
		if (hot < 10000) return "$hot" else {
			val hots = String.format("%.2f", hot / 10000f)
			return "${hots}万"
		}
	}

	private val busListener: IBusListener = IBusListener { event ->
		if (event is LoginEvent) {
			if (event.isSuccess) {
			}
		}
	}

	companion object {
		private const val TAG = "PlayletDetailFragment"

		/**
		 * Puts only the episode, its position, vipNum and lock flag; a null needVip is stored as
		 * 1, which means locked.
		 */
		@JvmStatic
		fun newInstance(
			videoInfo: SubVideoInfoModel?,
			selfPosition: Int,
			vipNum: Int,
			needVip: Int?,
		) =
			SubscribePlayletDetailFragment().apply {
				arguments = Bundle().apply {
					putSerializable("videoInfo", videoInfo)
					putInt("selfPosition", selfPosition)
					putInt("vipNum", vipNum)
					putInt("needVip", needVip ?: 1)
				}
			}

		/**
		 * Also puts the playlet id, title, cover and play count that the like and subscribe cache
		 * models need.
		 */
		@JvmStatic
		fun newInstance(
			videoInfo: SubVideoInfoModel?,
			selfPosition: Int,
			vipNum: Int,
			needVip: Int?,
			playletId: Int,
			title: String,
			cover: String,
			playNum: Int,
		) =
			SubscribePlayletDetailFragment().apply {
				arguments = Bundle().apply {
					putSerializable("videoInfo", videoInfo)
					putInt("selfPosition", selfPosition)
					putInt("vipNum", vipNum)
					putInt("needVip", needVip ?: 1)
					putInt("playletId", playletId)
					putString("title", title)
					putString("cover", cover)
					putInt("playNum", playNum)
				}
			}
	}
}
