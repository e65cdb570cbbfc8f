package com.calrolix.lib_core.extension

/** the element at [index], or null when the index is outside the list */
fun <T> List<T>.safeGet(index: Int): T? = getOrNull(index)
