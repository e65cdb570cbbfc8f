/*
 * Supplies the subscribe pager's pages from a private copy of the tab models. Each tab's name
 * becomes its page title and also picks which fragment type the page gets. Pages come from the
 * library's state-saving pager adapter, but saveState returns null, so this adapter hands the
 * pager no saved fragment states.
 */
package com.alralin.mvvm.adapter.subscribe

import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.alralin.mvvm.model.response.PrepareTabListModel
import com.alralin.mvvm.ui.subscribe.SubscribeListFragment
import com.alralin.mvvm.ui.subscribe.SubscribePlayletListFragment

/**
 * Both arguments must be non-null, or the !! throws. The tabs are copied into a private list, so
 * later changes to the caller's list don't change the pages.
 */
class SubscribePageAdapter(fm: FragmentManager?,titleList : ArrayList<PrepareTabListModel>?) : FragmentStatePagerAdapter(fm!!) {
    private val titleList : MutableList<PrepareTabListModel> = ArrayList()
    init {
        this.titleList.addAll(titleList!!);
    }
    override fun getItem(i: Int): Fragment {
        return when {
            this.titleList.size > 0 -> {
                when {
                    // Three exact tab names open SubscribePlayletListFragment; every other name
                    // opens SubscribeListFragment. Both fragments receive the tab model at
                    // position i.
                    this.titleList[i].tabName ==  "新剧热播" || this.titleList[i].tabName ==  "新剧上映" || this.titleList[i].tabName == "预约排期" -> {
                        SubscribePlayletListFragment.newInstance(titleList[i])
                    }
                    else -> {
                        SubscribeListFragment.newInstance(titleList[i])
                    }
                }
            }
            else -> {
                SubscribeListFragment.newInstance(titleList[i])
            }
        }
    }

    override fun getCount(): Int {
        return this.titleList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return this.titleList[position].tabName
    }

    /**
     * Returning null gives the pager nothing from this adapter to restore, so fragment states are
     * not carried over through it.
     */
    override fun saveState(): Parcelable? {
        return null
    }
}
