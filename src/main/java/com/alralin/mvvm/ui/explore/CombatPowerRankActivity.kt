/*
 * Shows the combat power ranking in a pull-to-refresh list. initView finds the views and sets up
 * the title bar, a vertical RecyclerView backed by CombatPowerAdapter, the refresh layout and
 * gradient column headers. initData and every pull-to-refresh call MyViewModel.getCombatPowerRank.
 * The result comes back through getCombatPowerRankResult, which initObserver watches. The observer
 * fills the adapter and the update-time label, so it depends on the views and adapter that
 * initView creates.
 */
package com.alralin.mvvm.ui.explore

import android.content.Context
import android.content.Intent
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bzy.jls.R
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.common.refresh.CustomRefreshLayout
import com.alralin.mvvm.adapter.explore.CombatPowerAdapter
import com.alralin.mvvm.common.EmptyDataView
import com.alralin.mvvm.dialog.my.RuleDialog
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter

/**
 * @Description：战力排行榜
 */
class CombatPowerRankActivity : BaseMvvmActivity<MyViewModel>() {

    /**
     * View references stay null until initView looks them up, and every use goes through ?., so
     * touching them earlier does nothing.
     */
    private var ivBack: ImageView? = null
    private var tvTopTitle: TextView? = null
    private var layoutTitle: ConstraintLayout? = null
    private var tvRightTitle:TextView? = null

    private var layoutRefresh: CustomRefreshLayout? = null
    private var rv: RecyclerView? = null

    private var adapter:CombatPowerAdapter? = null
    private var ivTopRight: ImageView? = null


    companion object{
        @JvmStatic
        fun start(context: Context){
            val intent = Intent(context, CombatPowerRankActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        initTitle()
        initRv()
        initRefresh()
        setTv()
    }

    override fun initData() {
        loadRank()
    }

    override fun initObserver() {
        mViewModel?.let {
            // When the list has rows, the first row's busDate becomes the update-time label; an
            // empty or null list leaves the previous label as it was.
            it.getCombatPowerRankResult.observe(this) { data ->
                if ((data?.size ?: 0) > 0){
                    tvRightTitle?.text = "更新时间：${data?.get(0)?.busDate}"
                }
                adapter?.setList(data)
                // Checks the adapter's rows after setList rather than the incoming list, so a null
                // or empty result both show the empty-data view.
                if ((adapter?.data?.size ?: 0) < 1){
                    val emptyView = EmptyDataView(mContext)
                    emptyView.setEmptyType(EmptyDataView.NoListData5)
                    adapter?.setEmptyView(emptyView)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_combar_power_rank
    }

    override fun isShowTitleBar(): Boolean {
        // The screen uses its own layout_top bar instead of the base title bar, which is why
        // initTitle pads it.
        return false
    }

    override fun isSetFitSystemWindow(): Boolean {
        // With fitsSystemWindows off the content draws under the status bar, so the title layout
        // is pushed down by the status bar height.
        return false
    }

    /**
     * 初始化 title
     */
    private fun initTitle() {
        setStatusBar(false)
        tvTopTitle = findViewById(R.id.tv_top_title)
        tvTopTitle?.text = "战力排行"
        layoutTitle = findViewById(R.id.layout_top)
        layoutTitle?.setPadding(0,getStatusBarHeight(),0,0)
        ivBack = findViewById(R.id.iv_page_back)
        ivBack?.setOnClickListener {
            finish()
        }

        tvRightTitle = findViewById(R.id.tv_right)

        ivTopRight = findViewById(R.id.iv_top_right)
        ivTopRight?.visibility = View.GONE

        ivTopRight?.setOnClickListener {
            RuleDialog.newInstance("功能介绍",getString(R.string.entertainment_tycoon_rule)).showNow(supportFragmentManager,"")
        }
    }
    /**
     * 初始化 rv
     */
    private fun initRv() {
        rv = findViewById(R.id.rv)
        // The adapter starts with no rows and is filled later by setList in the observer.
        adapter = CombatPowerAdapter(null)
        rv?.layoutManager = LinearLayoutManager(mContext)
        rv?.adapter = adapter
    }

    /**
     * 初始化刷新
     */
    private fun initRefresh() {
        layoutRefresh = findViewById(R.id.layout_refresh)
        // Load-more is off because the ranking arrives as one full list; only pull-down refresh is
        // offered.
        layoutRefresh?.setEnableLoadMore(false)
        layoutRefresh?.setEnableRefresh(true)
        layoutRefresh?.setRefreshFooter(ClassicsFooter(this))
        layoutRefresh?.setOnRefreshListener{
            // finishRefresh runs before the request is sent, so the spinner closes at once, and
            // the new rows appear whenever the observer receives them.
            layoutRefresh?.finishRefresh()
            loadRank()
        }
    }

    /**
     * 加载数据
     */
    private fun loadRank(){
        mViewModel?.getCombatPowerRank()
    }

    private fun setTv(){
        setTextColor(findViewById(R.id.tv_1))
        setTextColor(findViewById(R.id.tv_2))
        setTextColor(findViewById(R.id.tv_3))
        setTextColor(findViewById(R.id.tv_4))
        setTextColor(findViewById(R.id.tv_5))
        setTextColor(findViewById(R.id.tv_6))
        setTextColor(findViewById(R.id.tv_1))
    }

    // Vertical gradient over the text, applied once the view has been laid out
    private fun setTextColor(textView: TextView){
        // post defers the work until after layout, because textView.height is 0 before measurement
        // and the gradient would then have no span.
        textView.post {
            val height = textView.height
            val colors = intArrayOf(-0x1, -0x787879)//设置渐变颜色
            val positions = floatArrayOf(0f, 9f)//设置偏移量
            // The gradient runs from the top of the text view to its bottom, and CLAMP keeps the
            // edge colours beyond the given stops.
            textView.paint.shader =
                LinearGradient(0f, 0f, 0f, height.toFloat(), colors, positions, Shader.TileMode.CLAMP)
        }
    }


}
