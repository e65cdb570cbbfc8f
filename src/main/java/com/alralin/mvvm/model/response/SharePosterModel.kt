package com.alralin.mvvm.model.response

/**
 * Invite poster image URLs.
 */
data class SharePosterModel(
    var url: ArrayList<String>? = null
)
