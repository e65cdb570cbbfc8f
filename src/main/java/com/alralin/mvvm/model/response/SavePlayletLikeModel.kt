/*
 * Holds one playlet's like figures as a serializable response record; every property is nullable
 * and defaults to null, so partial responses still construct.
 */
package com.alralin.mvvm.model.response

import java.io.Serializable

data class SavePlayletLikeModel(
    var playletId: Int? = null,
    var title: String? = null,
    var numCover: String? = null,
    var likeNum: Int? = null,
    var playHot: Int? = null
) : Serializable {
    /**
     * Output matches the data class's generated format, listing properties in constructor order.
     */
    override fun toString(): String {
        return "SavePlayletLikeModel(playletId=$playletId, title=$title, numCover=$numCover, likeNum=$likeNum, playHot=$playHot)"
    }
}
