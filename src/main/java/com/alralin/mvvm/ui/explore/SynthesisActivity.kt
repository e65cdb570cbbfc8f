/*
 * Displays two wallet balances, the unsold crystal count and the unsold crocodile debris count,
 * and opens GetStoneActivity or GetImmortalActivity from two banner images. Each time the screen
 * resumes it asks the shared MyViewModel for wallet info, and the observer on
 * getWalletDetailResult writes both counts into the text views. The title area is padded by hand
 * to sit below the status bar.
 */
package com.alralin.mvvm.ui.explore

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.ShapeUtils

class SynthesisActivity : BaseMvvmActivity<MyViewModel>() {

    companion object {
        /**
         * Starts this screen with an intent that carries no extras, so callers only need a
         * Context.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SynthesisActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var layoutTitle: RelativeLayout? = null
    private var layoutStone: LinearLayout? = null
    private var layoutImmortal: LinearLayout? = null
    private var ivBack: ImageView? = null
    private var tvStone:TextView? = null
    private var tvImmortal:TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_synthesis
    }

    override fun initView() {
        initTitle()
        // These two text views stay null until this lookup runs, and until then the observer's ?.
        // calls skip the text update.
        tvStone = findViewById(R.id.tv_stone)
        tvImmortal = findViewById(R.id.tv_immortal)
        findViewById<ImageView>(R.id.iv_banner_1).setOnClickListener {
            GetStoneActivity.start(
                mContext
            )
        }
        findViewById<ImageView>(R.id.iv_banner_2).setOnClickListener {
            GetImmortalActivity.start(
                mContext
            )
        }
    }

    override fun initData() {

    }
    override fun initObserver() {
        // Runs for each wallet result delivered while this activity's lifecycle is active and
        // fills both counts from it; the request itself is sent from onResume.
        mViewModel?.getWalletDetailResult?.observe(this){
            tvStone?.text = it.unSaleCrystalNum.toString()
            tvImmortal?.text =  it.unSaleCrocodileDebris.toString()
        }
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    private fun initTitle() {
        setStatusBar(false)
        layoutTitle = findViewById(R.id.layout_top)
        // Top padding equals the status bar height, so the title row starts below the status bar
        // rather than behind it.
        layoutTitle?.setPadding(0, getStatusBarHeight(), 0, 0)
        ivBack = findViewById(R.id.iv_back)

        ivBack?.setOnClickListener {
            finish()
        }

        layoutStone = findViewById(R.id.layout_stone)
        layoutImmortal = findViewById(R.id.layout_immortal)

        // Both balance boxes get the same shape, built from one fill color, two numeric arguments
        // and one border color.
        layoutStone?.background = ShapeUtils.commonShape(
            mContext.resources.getColor(R.color.color_FF131313),
            6f,
            1f,
            mContext.resources.getColor(R.color.color_FF3C3C3C),
        )

        layoutImmortal?.background = ShapeUtils.commonShape(
            mContext.resources.getColor(R.color.color_FF131313),
            6f,
            1f,
            mContext.resources.getColor(R.color.color_FF3C3C3C),
        )

    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in initData reloads the counts whenever the screen returns to
        // the foreground, such as after closing either banner's screen.
        getWalletInfo()
    }

    private fun getWalletInfo() {
        // If the view model is null, no request is made and the counts keep their last values.
        mViewModel?.getMyWalletInfo()
    }


}
