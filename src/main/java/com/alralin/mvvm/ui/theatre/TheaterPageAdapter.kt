/*
 * Pager adapter that turns each tab model into a TheatreItemFragment for that tab's id and uses
 * tabName as the page title. It copies the given list once at construction, so later changes to
 * the caller's list do not reach it. A null manager or list throws at the !! checks.
 */
package com.alralin.mvvm.ui.theatre

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.alralin.mvvm.model.response.PrepareTabListModel

/**
 * 剧场分类 page Adapter
 */
class TheaterPageAdapter(fm: FragmentManager?, titleList: ArrayList<PrepareTabListModel>?) :
    FragmentStatePagerAdapter(fm!!) {
    private val titleList: MutableList<PrepareTabListModel> = ArrayList()

    init {

        this.titleList.addAll(titleList!!)
    }

    override fun getItem(position: Int): Fragment {
        // A tab with a null id gets tab id 0.
        return TheatreItemFragment.newInstance(tabId = titleList[position].id ?: 0)
    }

    override fun getCount(): Int {
        return titleList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titleList[position].tabName
    }

    override fun saveState(): Parcelable? {
        // Returning null keeps no page state to restore.
        return null
    }
}
