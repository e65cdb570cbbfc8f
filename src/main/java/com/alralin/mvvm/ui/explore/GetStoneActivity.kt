/*
 * Shows the user's debris items in a three-column grid, along with two wallet counters, and lets
 * the user pick one item to break down. Each onResume asks the shared view model for wallet info
 * and the debris list. initObserver writes the two wallet counts into text views and fills the
 * adapter, and a first page replaces the data and preselects its first item. The selected item
 * lives in selectData, which the break-down button hands to DebrisBreakDialog. A successful
 * break-down opens a result dialog, and dismissing it reloads both the wallet and the list.
 */
package com.alralin.mvvm.ui.explore

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.common.refresh.CustomRefreshLayout
import com.calrolix.lib_core.extension.safeGet
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.adapter.my.MyDebrisAdapter
import com.alralin.mvvm.common.EmptyDataView
import com.alralin.mvvm.dialog.my.DebrisBreakDialog
import com.alralin.mvvm.dialog.my.DebrisBreakSuccessDialog
import com.alralin.mvvm.model.response.MyDebrisModel
import com.alralin.mvvm.ui.my.view.MyAnimView
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.alralin.utils.AnimaUtils
import com.alralin.utils.ShapeUtils

/**
 * 碎片分解
 */
class GetStoneActivity : BaseMvvmActivity<MyViewModel>() {

    private var ivBack: ImageView? = null

    private var layoutTitle: RelativeLayout? = null

    private var layoutStone: LinearLayout? =null

    private var layoutImmortal: LinearLayout? =null

    private var tvStone: TextView? = null

    private var tvImmortal: TextView? = null

    /**
     * Decides whether a list result replaces the adapter data (value 1) or is appended; in this
     * class it is only ever set, by refresh, to 1.
     */
    private var pageNum = 1

    private var debrisAdapter: MyDebrisAdapter? = null

    /**
     * The item the break-down dialog acts on, set by a tap through checkData or by the first-page
     * preselection in the observer.
     */
    private var selectData: MyDebrisModel? = null

    private var ivBreakDown: ImageView? = null

    private var layoutRefresh: CustomRefreshLayout? = null

    private var rv: RecyclerView? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, GetStoneActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_get_stone

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun initData() {
    }

    override fun initView() {
        ivBreakDown = findViewById(R.id.iv_break_down)
        layoutRefresh = findViewById(R.id.layout_refresh)
        tvStone = findViewById(R.id.tv_stone)
        tvImmortal = findViewById(R.id.tv_immortal)
        // Runs before the first list arrives, so load-more starts disabled until the observer sees
        // a page with items.
        initRefresh()
        initTitle()
        initRv()
        setListener()
    }


    override fun initObserver() {
        // If mViewModel is null, no observers are registered and neither wallet nor list results
        // reach the views.
        mViewModel?.let { vm ->
            vm.getWalletDetailResult.observe(this) {
                tvStone?.text = it.unSaleCrystalNum.toString()
                tvImmortal?.text = it.unSaleCrocodileDebris.toString()
            }
            vm.getNewMyDebrisListResult.observe(this, { list ->
                if (pageNum == 1) {
                    debrisAdapter?.setList(list)
                    // A non-empty first page preselects item 0, which keeps selectData non-null
                    // and lets the break-down button open its dialog at once; an empty one clears it.
                    if ((list?.size ?: 0) > 0) {
                        selectData = list?.get(0)
                        debrisAdapter?.setPosition(0)
                    } else {
                        selectData = null
                    }
                } else {
                    debrisAdapter?.addData(list)
                }
                // Load-more is enabled only when the latest response had items; for example, an
                // empty page turns it off.
                if (list.size > 0) {
                    layoutRefresh?.setEnableLoadMore(true)
                } else {
                    layoutRefresh?.setEnableLoadMore(false)
                }
                // The empty view is attached only when the adapter holds no rows afterwards, such
                // as after an empty first page; appended pages keep the earlier rows, so it is not
                // shown then.
                if (debrisAdapter?.data?.size ?: 0 < 1) {
                    val emptyView = EmptyDataView(mContext)
                    emptyView.setEmptyType(EmptyDataView.NoListData5)
                    debrisAdapter?.setEmptyView(emptyView)
                }
            })
        }
    }

    private fun initTitle() {
        setStatusBar(false)

        layoutTitle = findViewById(R.id.layout_top)

        // With fit-system-window turned off, padding the top bar by the status bar height keeps
        // the title row below the status bar.
        layoutTitle?.setPadding(0,getStatusBarHeight(),0,0)

        ivBack = findViewById(R.id.iv_back)

        ivBack?.setOnClickListener {
            finish()
        }

        layoutStone = findViewById(R.id.layout_stone)
        layoutImmortal = findViewById(R.id.layout_immortal)

        layoutStone?.background = ShapeUtils.commonShape(mContext.resources.getColor(R.color.color_FF131313), 6f, 1f, mContext.resources.getColor(R.color.color_FF3C3C3C))
        layoutImmortal?.background = ShapeUtils.commonShape(mContext.resources.getColor(R.color.color_FF131313), 6f, 1f, mContext.resources.getColor(R.color.color_FF3C3C3C))
    }

    private fun initRefresh() {
        layoutRefresh?.setEnableLoadMore(false)

        // Resetting to page 1 makes the observer replace the list and reselect item 0;
        // finishRefresh is called right after the request is sent, not when the result arrives.
        layoutRefresh?.setOnRefreshListener {
            pageNum = 1
            getDebrisList()
            layoutRefresh?.finishRefresh()
        }
    }

    private fun initRv() {
        rv = findViewById(R.id.rv)
        val gridLayoutManager = GridLayoutManager(mContext, 3)

        rv?.layoutManager = gridLayoutManager

        debrisAdapter = MyDebrisAdapter(null)
        rv?.adapter = debrisAdapter

        // The tapped row is highlighted and stored as the selection only when safeGet yields an
        // item at that position.
        debrisAdapter?.setOnItemClickListener { adapter, view, position ->
            debrisAdapter?.data?.safeGet(position)?.let {
                checkData(it, position)
            }
        }
    }

    private fun setListener() {
        ivBreakDown?.setOnClickListener {
            // Rapid repeat taps return before the animation and the dialog, so only one dialog
            // opens per burst.
            if (DoubleCLickUtils.isFastDoubleClick(ivBreakDown)) {
                return@setOnClickListener
            }

            // The 150 scale animation plays on every accepted tap, whether or not anything is
            // selected.
            AnimaUtils.scaleView(ivBreakDown, 150) {

            }

            // selectData is null until a list with items arrives or an item is tapped, and again
            // once the list comes back empty.
            if (selectData == null) {
                ToastUtils.normal("没有可分解碎片")
            } else {
                showDebrisBreakDialog()
            }

        }
    }

    /**
     * A null position highlights row 0, while selectData still takes the item that was passed in.
     */
    private fun checkData(data: MyDebrisModel, position: Int?) {
        debrisAdapter?.setPosition(position ?: 0)
        selectData = data
    }

    /**
     * Every resume reloads the counters and the list, so coming back to this screen shows current
     * values.
     */
    override fun onResume() {
        super.onResume()
        getWalletInfo()
        getDebrisList()
    }

    private fun getWalletInfo(){
        mViewModel?.getMyWalletInfo()
    }

    private fun getDebrisList() {
        mViewModel?.getNewMyDebrisList()
    }

    private fun showDebrisBreakDialog() {
        // Because showNow shows the dialog at once, the success listener is attached after the
        // dialog is already on screen; a null break-down count is passed on as 0.
        DebrisBreakDialog.newInstance(selectData).also {
            it.showNow(supportFragmentManager, "")
            it.onBreakSuccessListener = {
                showDebrisBreakSuccessDialog(it ?: 0)
            }
        }
    }

    private fun showDebrisBreakSuccessDialog(debrisBreakNum: Int) {
        DebrisBreakSuccessDialog.newInstance(debrisBreakNum, MyAnimView.VideoInfo("de047bed34e1240da15428871e325b44.mp4","de047bed34e1240da15428871e325b44")).also {
            it.showNow(supportFragmentManager, "")
            // Dismissing the result dialog repeats the onResume reloads, so the counters and grid
            // reflect the break-down.
            it.dialogDismissListener = {
                getWalletInfo()
                getDebrisList()
            }
        }
    }

    override fun isShowTitleBar(): Boolean = false
}
