/*
 * A screen that shows the user's unsold crystal and crocodile debris counts, plays a looping
 * animation and opens a synthesis dialog from a confirm button. initView binds the views, styles
 * the title and the two count panels, wires the listeners and starts the animation. onResume asks
 * MyViewModel for wallet info, and initObserver copies each result into the two counters. When a
 * synthesis finishes, the wallet is fetched again and a second dialog shows whether it succeeded.
 */
package com.alralin.mvvm.ui.explore

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.alralin.mvvm.dialog.my.CrocodileDebrisSynthesisDialog
import com.alralin.mvvm.dialog.my.CrocodileSynthesisSuccessDialog
import com.alralin.mvvm.ui.my.view.MyAnimView
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.AnimaUtils
import com.alralin.utils.ShapeUtils
import kotlin.jvm.JvmStatic

/**
 * 获得仙家物质
 */
class GetImmortalActivity:BaseMvvmActivity<MyViewModel>(){
    /**
     * start adds no extras to the Intent, so the screen needs nothing from its caller.
     */
    companion object {

        /**
         * 开启获得仙家物质的页面
         *
         */
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, GetImmortalActivity::class.java)
            context.startActivity(starter)
        }

    }
    /**
     * These views are nullable because they are bound in initView, not at construction, and every
     * use goes through ?.
     */
    private var tvStone: TextView? = null
    private var tvImmortal: TextView? = null
    private var myAnimView: MyAnimView? = null
    private var layoutImmortal: LinearLayout? = null
    private var layoutStone: LinearLayout? = null
    private var ivConfirm: ImageView? = null
    private var ivBack: ImageView? = null
    private var layoutTitle: RelativeLayout? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_get_immortal
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun initData() {

    }

    override fun initView() {
        tvStone = findViewById(R.id.tv_stone)
        tvImmortal = findViewById(R.id.tv_immortal)
        myAnimView = findViewById(R.id.myAnimView)

        ivConfirm = findViewById(R.id.iv_confirm)

        initTitle()
        setListener()
        // The completion callback was set in setListener just before, so the first playback
        // already loops.
        playAnima()

    }

    override fun initObserver() {
        // Each emission overwrites both counters, so the latest wallet result is always what is
        // shown.
        mViewModel?.getWalletDetailResult?.observe(this, Observer {
            tvStone?.text  = it.unSaleCrystalNum.toString()
            tvImmortal?.text = it.unSaleCrocodileDebris.toString()
        })
    }

    private fun initTitle() {
        setStatusBar(false)


        layoutTitle = findViewById(R.id.layout_top)
        // isSetFitSystemWindow returns false, so padding the title by the status bar height keeps
        // it from drawing under the status bar.
        layoutTitle?.setPadding(0, getStatusBarHeight(), 0, 0)
        ivBack = findViewById(R.id.iv_back)
        ivBack?.setOnClickListener {
            finish()
        }

        layoutStone = findViewById(R.id.layout_stone)
        layoutImmortal = findViewById(R.id.layout_immortal)
        // Both panels get identical backgrounds from the same ShapeUtils arguments.
        layoutStone?.background =
            ShapeUtils.commonShape(
                mContext.resources.getColor(R.color.color_FF131313),
                6f, 1f,
                mContext.resources.getColor(R.color.color_FF3C3C3C)
            )
        layoutImmortal?.background =
            ShapeUtils.commonShape(
                mContext.resources.getColor(R.color.color_FF131313),
                6f, 1f,
                mContext.resources.getColor(R.color.color_FF3C3C3C)
            )
    }

    private fun setListener() {
        // Loop the animation by restarting it whenever playback finishes
        myAnimView?.onVideoComplete = {
            playAnima()
        }
        ivConfirm?.setOnClickListener {
            // A fast repeat tap returns early here, so it neither replays the scale nor opens
            // another dialog.
            if (DoubleCLickUtils.isFastDoubleClick(ivConfirm)) {
                return@setOnClickListener
            }
            // The end callback is empty, so the dialog opens at once instead of waiting for the
            // scale to finish.
            AnimaUtils.scaleView(ivConfirm, 150){

            }
            showDialogCrocodileDialog()
        }

    }
    override fun onResume() {
        super.onResume()
        // Fetching here rather than in initData refreshes the counts on the first show and on
        // every return to the screen.
        getWalletInfo()
    }

    private fun getWalletInfo(){
        mViewModel?.getMyWalletInfo()
    }
    private fun playAnima() {
        myAnimView?.setVideoInfo(
            MyAnimView.VideoInfo(
                "32dd99d107fb6b330f87b53141a8117a.mp4",
                "32dd99d107fb6b330f87b53141a8117a"
            )
        )
    }

    private fun showDialogCrocodileDialog() {
        var dialog = CrocodileDebrisSynthesisDialog.newInstance()
        dialog.showNow(supportFragmentManager, "")
        dialog.setOnSynthesisResult {
            // The wallet is fetched before the result dialog opens, so the counters update behind
            // it.
            getWalletInfo()
            showDialogCrocodileSynthesis(it)
        }
    }

    private fun showDialogCrocodileSynthesis(success: Boolean) {
        // The success flag comes straight from the synthesis callback and is passed on with a
        // separate video.
        var dialog = CrocodileSynthesisSuccessDialog.newInstance(success,MyAnimView.VideoInfo(
            "de047bed34e1240da15428871e325b44.mp4",
            "de047bed34e1240da15428871e325b44"
        ))
        dialog.showNow(supportFragmentManager, "")

    }
}
