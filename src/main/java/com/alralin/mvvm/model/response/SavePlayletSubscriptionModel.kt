/*
 * Holds one playlet's subscription figures as a serializable response record; each property is
 * nullable with a null default, so missing fields simply stay null.
 */
package com.alralin.mvvm.model.response

import java.io.Serializable

data class SavePlayletSubscriptionModel(
    var playletId: Int? = null,
    var title: String? = null,
    var numCover: String? = null,
    var subscriptionNum: Int? = null,
    var playHot: Int? = null
) : Serializable {
    /**
     * Same text the generated data-class toString would give, all five properties in order.
     */
    override fun toString(): String {
        return "SavePlayletSubscriptionModel(playletId=$playletId, title=$title, numCover=$numCover, subscriptionNum=$subscriptionNum, playHot=$playHot)"
    }
}
