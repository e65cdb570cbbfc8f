/*
 * Search screen for short plays that shows the saved search history as tags and lets the user pick
 * an entry or clear the list. History is requested from the view model in initData and again in
 * onRestart. The observer on getPlayletSearchLogResult draws each returned list into the tag view
 * in style 3. Clearing goes through playletSearchLogClear, and the tag view is reset to an empty
 * list only when that call's result arrives.
 */
package com.alralin.mvvm.ui.theatre

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.calrolix.lib_core.base.activity.BaseMvvmActivity
import com.calrolix.lib_core.storage.UserInfoUtil
import com.calrolix.lib_core.tagview.MyTagView
import com.belretix.ylde.R
import com.alralin.mvvm.viewmodel.viewmodel.PlayletViewModel

/**
 * 描述：搜索界面
 */
class PlayletSearchActivity : BaseMvvmActivity<PlayletViewModel>() {

    // 搜索关键词
    private var keyword: String = ""

    companion object {

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, PlayletSearchActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return com.bzy.jls.R.layout.activity_playlet_search
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun initView() {
        initViewListener()
    }

    /**
     * 获取搜索记录
     */
    private fun getPlayletSearchLog() {
        mViewModel?.getPlayletSearchLog()
    }

    /**
     * 清空搜索记录
     */
    private fun playletSearchLogClear() {
        mViewModel?.playletSearchLogClear()
    }

    /**
     * 界面数据监听
     */
    private fun initViewListener() {
        // 关闭按钮
        findViewById<ImageView>(R.id.ivTitleLeftIcon)?.setOnClickListener {
            finish()
        }

        // 搜索按钮
        findViewById<TextView>(R.id.tv_search)?.setOnClickListener {
            // Stores the edit box text, with surrounding whitespace trimmed, in keyword.
            keyword = findViewById<AppCompatEditText>(R.id.et_search_keyword)?.text?.trim().toString()

        }

        // 清空历史搜索
        findViewById<ImageView>(R.id.iv_clear_log)?.setOnClickListener {
            playletSearchLogClear()
        }

        // 历史搜索词汇
        findViewById<MyTagView>(R.id.tag_view)?.setOnClickTagListener { keyword ->
            this.keyword = keyword

            // 显示选中文本
            findViewById<AppCompatEditText>(R.id.et_search_keyword)?.setText(this.keyword)
        }
    }

    /**
     * 显示搜索历史
     */
    private fun showSearchHistory() {
        val historyList = UserInfoUtil.getSearchHistory()
        // Reads history straight from local storage instead of going through the view model, and
        // uses the same style 3 as the observer.
        findViewById<MyTagView>(R.id.tag_view)?.setStyleType(3, historyList)
    }

    override fun onRestart() {
        super.onRestart()

        // Re-requests the history each time the activity comes back from being stopped, in
        // addition to the first load in initData.
        getPlayletSearchLog()
    }

    override fun initData() {

        getPlayletSearchLog()
    }

    /**
     * 添加观察者
     */
    override fun initObserver() {
        mViewModel?.apply {

            // 获取历史搜索记录
            getPlayletSearchLogResult.observe(this@PlayletSearchActivity) {
                // Every result replaces the whole tag set rather than adding to it.
                findViewById<MyTagView>(R.id.tag_view)?.setStyleType(3, it)
            }

            // 清空历史搜索
            getPlayletSearchLogClearResult.observe(this@PlayletSearchActivity) {
                // A new empty list is passed, so the tags disappear without another history
                // request.
                findViewById<MyTagView>(R.id.tag_view)?.setStyleType(3, arrayListOf<String>())
            }
        }
    }
}
