/*
 * Explore tab with four image entries: synthesis, a coming-soon placeholder, the shop and the
 * combat power ranking. Each entry checks login when clicked. A logged-out user triggers a
 * LoginEvent(false) on Bus instead of moving on. A logged-in user opens the matching screen or
 * sees a toast. initObserver is empty, so the fragment watches nothing on MyViewModel.
 */
package com.alralin.mvvm.ui.explore

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bzy.jls.R
import com.calrolix.lib_core.base.fragment.BaseMvvmFragment
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.bus.Bus
import com.alralin.bus.event.LoginEvent
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

class ExploreFragment : BaseMvvmFragment<MyViewModel>() {


    companion object{
        @JvmStatic
        fun newInstance(): ExploreFragment {
            // The Bundle carries no arguments; the fragment needs no setup input.
            val args = Bundle()
            val fragment = ExploreFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var ivSynthesis: ImageView? = null
    private var ivComingSoon: ImageView? = null
    private var ivShop: ImageView? = null
    private var ivCombatPowerRank: ImageView? = null
    private var layoutTitle: ConstraintLayout? = null

    override fun getLayoutRes(): Int = R.layout.fragment_explore

    override fun initObserver() {

    }

    override fun initView(mRootView: View?) {
        // The ids iv_1 to iv_4 map in order to synthesis, coming soon, shop and ranking, which
        // matters when the layout is changed.
        ivSynthesis = mRootView?.findViewById(R.id.iv_1)
        ivComingSoon = mRootView?.findViewById(R.id.iv_2)
        ivShop = mRootView?.findViewById(R.id.iv_3)
        ivCombatPowerRank = mRootView?.findViewById(R.id.iv_4)
        initTitle(mRootView)
        setListener()
    }

    private fun setListener() {
        ivSynthesis?.setOnClickListener {
            // This login gate repeats in all four listeners, so a logged-out click only fires the
            // event and never opens the target.
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            }else{
                SynthesisActivity.start(mContext)
            }
        }
        ivComingSoon?.setOnClickListener {
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            }else{
                // Even a logged-in user only gets a toast here; no screen is opened.
                ToastUtils.normal("功能即将上限，敬请期待")
            }
        }
        ivShop?.setOnClickListener {
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            }else{
                ShopActivity.start(mContext)
            }
        }
        ivCombatPowerRank?.setOnClickListener {
            if (UserInfoUtil.isNotLogin()) {
                Bus.getInstance().sendEvent(LoginEvent(false))
            }else{
                CombatPowerRankActivity.start(mContext)
            }
        }
    }

    /**
     * 初始化 title
     */
    private fun initTitle(view: View?) {
        layoutTitle = view?.findViewById(R.id.layout_top)
        // Pushes the title bar below the status bar, the same way the ranking screen does.
        layoutTitle?.setPadding(0,getStatusBarHeight(),0,0)
    }
}
