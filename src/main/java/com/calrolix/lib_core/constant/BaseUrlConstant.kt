/*
 * Supplies base URLs and an agent code through companion functions, choosing between debug and
 * release values by reading AppConfig.isDebug on each call.
 */
package com.calrolix.lib_core.constant

import com.calrolix.lib_core.config.AppConfig

class BaseUrlConstant {
    companion object {
        fun baseResUrl(): String {
            // Both branches give the same URL, so the debug flag does not change the result.
            return if (AppConfig.isDebug) "https://res-api.example/res/" else "https://res-api.example/res/"
        }

        fun baseMhxqApiUrl(): String {
            return if (AppConfig.isDebug) "https://h5-test.star-test.example/" else "https://api.star-live.example/"
        }

        fun baseMhxqAgentCode(): String {
            return if (AppConfig.isDebug) "YOUR_AGENT_CODE" else "YOUR_AGENT_CODE"
        }

        /**
         * Unlike the other functions, this one ignores AppConfig.isDebug.
         */
        fun baseApiUrl(): String {
            return "https://ap.main-api.example/"
        }
    }
}
