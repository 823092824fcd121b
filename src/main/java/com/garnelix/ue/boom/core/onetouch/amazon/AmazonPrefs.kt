/*
 * Stores the Amazon access token and the block-explicit flag in the given SharedPreferences
 * through property delegates, defaulting to an empty token and to not blocking explicit content.
 */
package com.garnelix.ue.boom.core.onetouch.amazon

import android.content.SharedPreferences

import com.garnelix.ue.boom.core.prefs

class AmazonPrefs(prefs: SharedPreferences) {

    companion object {
        private const val KEY_AMAZON_ACCESS_TOKEN = "amazon_access_token"
        private const val KEY_AMAZON_IS_BLOCK_EXPLICIT = "amazon_explicit_filter"
    }

    private val accessTokenDelegate = prefs.prefs(KEY_AMAZON_ACCESS_TOKEN, "")
    var accessToken by accessTokenDelegate

    private val isBlockExplicitDelegate =
        prefs.prefs(KEY_AMAZON_IS_BLOCK_EXPLICIT, false)
    var isBlockExplicit by isBlockExplicitDelegate
}
