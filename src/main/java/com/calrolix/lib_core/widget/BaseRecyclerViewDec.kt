package com.calrolix.lib_core.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** An item decoration whose offsets [block] sets from the item's adapter position. */
open class BaseRecyclerViewDec(private val block: (position: Int, outRect: Rect?) -> Unit) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The position is RecyclerView.NO_POSITION (-1) for a view that is being removed, so block
        // must handle it.
        block(parent.getChildAdapterPosition(view), outRect)
    }
}
