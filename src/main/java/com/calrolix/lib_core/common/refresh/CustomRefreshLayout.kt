package com.calrolix.lib_core.common.refresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The app's pull-to-refresh container, with the library's classic header and footer (a screen may set its own
 * footer): the library finishes a refresh or a load only through them.
 */
class CustomRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    /**
     * The defaults go in before super attaches, and only where none was set, so a header or footer
     * a screen set earlier is kept.
     */
    override fun onAttachedToWindow() {
        if (mRefreshHeader == null) setRefreshHeader(ClassicsHeader(context))
        if (mRefreshFooter == null) setRefreshFooter(ClassicsFooter(context))
        super.onAttachedToWindow()
    }
}
