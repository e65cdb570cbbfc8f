/*
 * Confirmation dialog for splitting a perk record: the type passed to newInstance picks the
 * question in the title, and the confirm button sends a PlayletPerkConfirmReq with the record id
 * and that type through MyViewModel. When playletPerkConfirmResult emits, the dialog shows a
 * success toast, calls onConfirmCheckListener and dismisses itself; cancel just dismisses it.
 */
package com.alralin.mvvm.dialog.my

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmDialogFragment
import com.calrolix.lib_core.util.DoubleCLickUtils
import com.calrolix.lib_core.util.ToastUtils
import com.alralin.mvvm.model.request.PlayletPerkConfirmReq
import com.alralin.mvvm.model.response.PlayletPerkInfoModel
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

class PlayletPerkDialog : BaseMvvmDialogFragment<MyViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(type: Int,item: PlayletPerkInfoModel?): PlayletPerkDialog {
            return PlayletPerkDialog().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                    putSerializable("playletInfo", item)
                }
            }
        }
    }

    /**
     * Called only once the view model reports a confirm result, just before dismissal.
     */
    var onConfirmCheckListener: (() -> Unit)? = null
    private var type = 0
    private var playletInfo : PlayletPerkInfoModel? = null
    private var tvTitle: TextView? = null
    private var btnCancel: TextView? = null
    private var btnConfirm: TextView? = null

    override fun getLayoutId() = R.layout.dialog_playlet_perk
    override fun getWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read in onCreate, which the Fragment lifecycle runs before the view
        // exists, so type is already set when initView picks the title.
        arguments?.let {
            type = it.getInt("type")
            playletInfo = it.getSerializable("playletInfo") as PlayletPerkInfoModel?
        }
    }


    override fun initView(view: View) {
        initViewById(view)
        // Only types 1 and 2 set a title; any other value keeps the layout's own text.
        when (type) {
            1 -> {
                tvTitle?.text = "是否确认分补贴红包？"
            }
            2 -> {
                tvTitle?.text = "是否确认分金币积分？"
            }
        }
    }
    private fun initViewById(view: View) {
        tvTitle = view.findViewById(R.id.tv_title)
        btnCancel = view.findViewById(R.id.tv_cancel)
        btnConfirm = view.findViewById(R.id.tv_confirm)
    }
    private fun playletPerkConfirm(){
        val req = PlayletPerkConfirmReq()
        // A null playletInfo sends a null record id.
        req.recordRelationId = playletInfo?.id
        req.type = type
        mViewModel?.playletPerkConfirm(req)
    }

    override fun initData() {
    }

    override fun initAction() {
        btnCancel?.setOnClickListener { view ->
            if (DoubleCLickUtils.isFastDoubleClick(view)) return@setOnClickListener
            dismissAllowingStateLoss()
        }
        // Confirm does not dismiss the dialog; it closes only from the result observer.
        btnConfirm?.setOnClickListener { view ->
            if (DoubleCLickUtils.isFastDoubleClick(view)) return@setOnClickListener
            playletPerkConfirm()
        }
    }

    override fun initObserver() {
        mViewModel?.apply {
            // The emitted value is ignored, so any emission counts as success.
            playletPerkConfirmResult.observe(this@PlayletPerkDialog) {
                ToastUtils.normal("分成成功")
                onConfirmCheckListener?.invoke()
                dismissAllowingStateLoss()
            }
        }
    }

}
