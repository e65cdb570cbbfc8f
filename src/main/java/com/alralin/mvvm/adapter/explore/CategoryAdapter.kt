/*
 * Binds each category option to its row by writing only the option's name into tv_name. A null
 * holder or item skips binding, and a layout without tv_name is ignored by the safe call.
 */
package com.alralin.mvvm.adapter.explore

import android.widget.TextView

import com.bzy.jls.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calrolix.lib_core.adapter.BaseAdapter
import com.alralin.mvvm.model.response.CategoryBean

/**
 * 品类筛选的下拉选项（仙石 / 仙晶 / 全部）; the screen handles the tap.
 */
class CategoryAdapter(data: MutableList<CategoryBean>) :
    BaseAdapter<CategoryBean>(R.layout.item_my_category, data) {

    override fun convert(holder: BaseViewHolder?, item: CategoryBean?) {
        if (holder == null || item == null) return
        holder.itemView.findViewById<TextView>(R.id.tv_name)?.text = item.name
    }
}
