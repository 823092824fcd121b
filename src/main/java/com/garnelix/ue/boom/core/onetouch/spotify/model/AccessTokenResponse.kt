/*
 * Gson-mapped token response that adds the refresh token to the inherited fields.
 */
package com.garnelix.ue.boom.core.onetouch.spotify.model

import com.google.gson.annotations.SerializedName

class AccessTokenResponse : RefreshTokenResponse() {
    @SerializedName("refresh_token")
    var refreshToken: String = ""
}
