/*
 * Shows a notice dialog with a title, a message and left and right buttons, set up through chained
 * setters before it is shown. The setters store values in private fields. initView finds the views
 * and applies defaults, visibility, gravity and colour, initData writes the texts, and initAction
 * wires the buttons. Each button runs its optional callback and then dismisses the dialog, and
 * onDismiss then runs onDismissListener whatever closed the dialog.
 */
package com.calrolix.lib_core.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorRes
import com.calrolix.lib_core.R
import com.calrolix.lib_core.base.dialog.BaseDialogFragment
import com.calrolix.lib_core.common.MyButton
import com.calrolix.lib_core.common.MyTextView
import com.calrolix.lib_core.util.ColorUtils

/**
 * 自定义提示弹出框：title、消息、左右两个按钮
 * */
class CommonNoticeDialog : BaseDialogFragment() {

    private var tvTitle: MyTextView? = null
    private var tvContent: MyTextView? = null
    private var btnLeft: MyButton? = null
    private var btnRight: MyButton? = null

    /**
     * Divider that is shown and hidden together with the left button, following leftBtnVisible.
     */
    private var viewBottom: View? = null

    /**
     * An empty title, left text or right text is replaced by a string-resource default in
     * initConfigInfo; content has no default and stays empty if never set.
     */
    private var title: String = "" // 标题
    private var content: String = "" // 消息
    private var leftBtnText: String = "" // 左按钮文案
    private var rightBtnText: String = "" // 右按钮文案

    private var leftBtnVisible: Boolean = true//是否显示左侧按钮
    private var titleVisible: Boolean = true//是否显示标题
    private var contentVisible: Boolean = true//是否显示内容
    private var contentGravity: Int = -1//内容的对齐方式，-1则起始端对齐
    @ColorRes
    private var contentTextColor: Int? = null//内容的文字颜色，null则用布局的颜色

    // 点击事件
    var onClickLeftBtn: (() -> Unit)? = null
    var onClickRightBtn: (() -> Unit)? = null

    /**
     * Called after the dialog closes, including after a button click, so a click fires its own
     * callback first and then this one.
     */
    var onDismissListener: (() -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(): CommonNoticeDialog {
            // The arguments bundle stays empty; every setting lives in instance fields set by the
            // chained setters.
            val args = Bundle()
            val fragment = CommonNoticeDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_notice_layout
    }

    override fun initView(view: View) {
        initDataView(view)
        // The views must be found first, because initConfigInfo writes visibility, gravity and
        // colour to them through nullable references.
        initConfigInfo()
    }

    private fun initDataView(view: View?) {
        tvTitle = view?.findViewById(R.id.tv_title)
        tvContent = view?.findViewById(R.id.tv_content)
        btnLeft = view?.findViewById(R.id.btn_left)
        btnRight = view?.findViewById(R.id.btn_right)

        viewBottom = view?.findViewById(R.id.view_bottom)
    }

    /**
     * 填充基本配置信息
     * */
    private fun initConfigInfo() {
        // getString needs the fragment attached to a context, so defaults are filled in here
        // rather than at construction; passing an empty string to setTitle therefore also yields
        // the default title.
        if (title.isEmpty()) {
            title = getString(R.string.Notice)
        }
        if (leftBtnText.isEmpty()) {
            leftBtnText = getString(R.string.Cancel)
        }
        if (rightBtnText.isEmpty()) {
            rightBtnText = getString(R.string.Confirm)
        }
        // -1 is the unset marker, so a caller who passes -1 explicitly also gets Gravity.START.
        if (contentGravity == -1) {
            contentGravity = Gravity.START
        }

        tvTitle?.visibility = if (titleVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        tvContent?.visibility = if (contentVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        btnLeft?.visibility = if (leftBtnVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The divider follows the left button's flag rather than its own, so it never shows
        // without the left button.
        viewBottom?.visibility = if (leftBtnVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        tvContent?.gravity = contentGravity
        // Applied only when a colour was set; otherwise the colour from the layout stays.
        contentTextColor?.let { tvContent?.setTextColor(ColorUtils.getColor(it)) }

    }

    override fun initData() {
        tvTitle?.text = title
        tvContent?.text = content

        btnLeft?.text = leftBtnText
        btnRight?.text = rightBtnText
    }

    override fun initAction() {
        // The callback runs before dismissal; dismissAllowingStateLoss does not throw when the
        // host state is already saved, but then the dismissal may not be kept in that saved state.
        btnLeft?.setOnClickListener {
            onClickLeftBtn?.invoke()
            dismissAllowingStateLoss()
        }
        btnRight?.setOnClickListener {
            onClickRightBtn?.invoke()
            dismissAllowingStateLoss()
        }
    }

    /**
     * 设置标题显示隐藏业务
     * */
    fun setTitleVisible(visible: Boolean): CommonNoticeDialog {
        // Setters return this for chaining; apart from setContentTextColor they only store the
        // value, which reaches the views when initConfigInfo or initData next reads it.
        titleVisible = visible
        return this
    }

    /**
     * 设置内容显示隐藏业务
     * */
    fun setContentVisible(visible: Boolean): CommonNoticeDialog {
        contentVisible = visible
        return this
    }

    /**
     * 设置左侧按钮的文本
     * */
    fun setLeftBtnText(text: String): CommonNoticeDialog {
        leftBtnText = text
        return this
    }

    /**
     * 设置确认按钮的文本
     * */
    fun setRightBtnText(text: String): CommonNoticeDialog {
        rightBtnText = text
        return this
    }

    /**
     * 设置对话框的标题
     * */
    fun setTitle(text: String): CommonNoticeDialog {
        title = text
        return this
    }

    fun setContent(text: String): CommonNoticeDialog {
        content = text
        return this
    }

    /**
     * 设置是否显示左侧按钮
     * */
    fun setLeftBtnVisible(isVisible: Boolean): CommonNoticeDialog {
        leftBtnVisible = isVisible
        return this
    }

    /**
     * 设置content的对齐方式
     *
     * @param gravity 
     * 输入值：Gravity
     * */
    fun setContentGravity(gravity: Int): CommonNoticeDialog {
        contentGravity = gravity
        return this
    }

    /**
     * 设置content内容的文字颜色
     * */
    fun setContentTextColor(@ColorRes colorResId: Int): CommonNoticeDialog {
        // Kept for initView like the other settings; a dialog already showing takes it at once.
        contentTextColor = colorResId
        tvContent?.setTextColor(ColorUtils.getColor(colorResId))
        return this
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener runs after the base class has handled the dismissal.
        onDismissListener?.invoke()
    }

}
