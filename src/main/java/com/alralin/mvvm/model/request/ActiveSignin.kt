/*
 * Nullable type and userId; all-null defaults allow a no-argument constructor.
 */
package com.alralin.mvvm.model.request

data class ActiveSignin(
    var type: Int? = null, var userId: Int? = null
)
