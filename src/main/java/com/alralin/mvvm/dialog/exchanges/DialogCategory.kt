/*
 * Shows a bottom sheet where the user picks one of two categories. newInstance stores type in the
 * arguments, and initView uses it to choose the title and image pair: type 1 gives the buy set,
 * and any other value gives the sell set. Tapping either image reports 1 or 2 through
 * onSelectListener and then dismisses the dialog. The remaining lifecycle hooks do nothing.
 */
package com.alralin.mvvm.dialog.exchanges

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bzy.jls.R
import com.calrolix.lib_core.base.dialog.BaseMvvmBottomSheetDialog
import com.alralin.mvvm.viewmodel.viewmodel.MyViewModel

class DialogCategory : BaseMvvmBottomSheetDialog<MyViewModel>() {

    private var ivStone: ImageView? = null
    private var ivImmortal: ImageView? = null
    private var tvTitle:TextView?=null
    /**
     * Receives 1 for ivStone and 2 for ivImmortal; if it is unset, a tap only dismisses the
     * dialog.
     */
    var onSelectListener: ((Int) -> Unit)? = null


    companion object {
        @JvmStatic
        fun newInstance(type:Int): DialogCategory {
            val dialog = DialogCategory()
            val bundle = Bundle()
            bundle.putInt("type", type)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getLayoutId(): Int {
       return R.layout.dialog_category
    }

    override fun getHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun initView(view: View) {
        tvTitle = view.findViewById(R.id.tv_title)
        ivStone = view.findViewById(R.id.iv_stone)
        ivImmortal = view.findViewById(R.id.iv_immortal)
        ivStone?.setOnClickListener {
            // The listener runs before the dismiss call, so the caller receives the choice while
            // the dialog is still attached.
            onSelectListener?.invoke(1)
            dismissAllowingStateLoss()

        }
        ivImmortal?.setOnClickListener {
            onSelectListener?.invoke(2)
            dismissAllowingStateLoss()
        }


        // Without arguments this is null, which is not equal to 1, so the sell title and images
        // are used.
        val type = arguments?.getInt("type")

        if (type==1){
            tvTitle?.text = "选择求购"
            ivStone?.setImageResource(R.drawable.icon_exchanges_buy_bg1)
            ivImmortal?.setImageResource(R.drawable.icon_exchanges_buy_bg2)
        }else{
            tvTitle?.text = "选择出售"
            ivStone?.setImageResource(R.drawable.icon_exchanges_sell_bg1)
            ivImmortal?.setImageResource(R.drawable.icon_exchanges_sell_bg2)
        }

    }

    override fun initAction() {
    }

    override fun initData() {}

    override fun initObserver() {
    }


    }
