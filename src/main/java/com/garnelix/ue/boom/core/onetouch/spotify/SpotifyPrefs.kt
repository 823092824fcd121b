/*
 * Holds Spotify tokens, their expiry, a cached user name and PKCE data as properties, each
 * delegated through prefs to one SharedPreferences under its own key with a default.
 */
package com.garnelix.ue.boom.core.onetouch.spotify

import android.content.SharedPreferences
import com.garnelix.ue.boom.core.prefs

class SpotifyPrefs(prefs: SharedPreferences) {
    companion object {
        private const val KEY_SPOTIFY_ACCESS_TOKEN = "spotify_access_token"
        private const val KEY_SPOTIFY_REFRESH_TOKEN = "spotify_refresh_token"
        private const val KEY_SPOTIFY_TOKEN_EXPIRE = "spotify_token_expire"
        private const val KEY_SPOTIFY_USER_NAME_CACHED = "spotify_user_name_cached"
        /**
         * Renaming a key makes values saved under the old one unreadable.
         */
        private const val KEY_SPOTIFY_PKCE_INFORMATION = "spotify_pkce_information"
    }

    var accessToken by prefs(prefs, KEY_SPOTIFY_ACCESS_TOKEN, "")

    var refreshToken by prefs(prefs, KEY_SPOTIFY_REFRESH_TOKEN, "")

    /**
     * Types follow the defaults: tokenExpire is a Long, the other properties Strings.
     */
    var tokenExpire by prefs(prefs, KEY_SPOTIFY_TOKEN_EXPIRE, 0L)

    var userName by prefs(prefs, KEY_SPOTIFY_USER_NAME_CACHED, "")

    var pkceInfo by prefs(prefs, KEY_SPOTIFY_PKCE_INFORMATION, "")
}
