/*
 * Gives the tab layout library a bottom tab's title and its selected and unselected icon resource
 * ids, unchanged.
 */
package com.alralin.view

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * 底部主Tab：标题与选中/未选中图标
 */
class TabEntity(
    private val title: String,
    private val selectedIcon: Int,
    private val unSelectedIcon: Int
) : CustomTabEntity {

    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}
