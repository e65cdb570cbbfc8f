/*
 * Holds one category as a nullable numeric id and name, both defaulting to null.
 */
package com.alralin.mvvm.model.response

data class CategoryBean(
    var id: Int? = null,
    var name: String? = null
)
