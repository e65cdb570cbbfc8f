/*
 * Lays out tags as TextViews in rows that wrap, and reports clicks back with the tag's own text.
 * onMeasure and onLayout walk the children with the same rule: a child moves to a new row only
 * when it is not first in its row and its right edge would pass the content width. They also share
 * the same gap, so the measured height matches what is laid out. setStyleType replaces all
 * children each time it is called.
 */
package com.calrolix.lib_core.tagview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView

/** Clickable text tags laid out in rows that wrap at the view's width. */
class MyTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr) {

    private var onClickTag: ((String) -> Unit)? = null
    /**
     * Computed once at construction, so it holds the horizontal and the vertical spacing at that
     * density.
     */
    private val gap = dp(8)

    fun setOnClickTagListener(listener: (String) -> Unit) {
        onClickTag = listener
    }

    /** Shows [tags] in place of the current ones; [styleType] is taken as given (callers pass 3, the only style). */
    fun setStyleType(styleType: Int, tags: List<String>?) {
        // A null or empty list leaves the view with no children; its measured height is then just
        // the padding.
        removeAllViews()
        tags?.forEach { tag ->
            addView(TextView(context).apply {
                text = tag
                setTextColor(Color.parseColor("#333333"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                setPadding(dp(12), dp(5), dp(12), dp(5))
                background = GradientDrawable().apply {
                    setColor(Color.parseColor("#F5F5F5"))
                    cornerRadius = dp(14).toFloat()
                }
                // The listener is read at click time, so one set after the tags are added still
                // receives their clicks.
                setOnClickListener { onClickTag?.invoke(tag) }
            })
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // The first tag in a row never wraps, so a tag wider than the row gets a row of its
            // own. For example, with a width of 300, a gap of 22 and tags 120 wide, the second tag
            // ends at 262, and the third would reach 404, so it wraps.
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight + gap
                rowHeight = 0
            }
            x += child.measuredWidth + gap
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        // The gap is added only between rows, so the last row adds no trailing gap. resolveSize
        // then applies the parent's EXACTLY or AT_MOST limit.
        val height = paddingTop + y + rowHeight + paddingBottom
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Bounds are relative to this view; x starts at paddingLeft, so this matches maxWidth in
        // onMeasure.
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (x > paddingLeft && x + child.measuredWidth > maxRight) {
                x = paddingLeft
                y += rowHeight + gap
                rowHeight = 0
            }
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth + gap
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
