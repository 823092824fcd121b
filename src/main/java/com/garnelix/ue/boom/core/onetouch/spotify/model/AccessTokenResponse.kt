package com.garnelix.ue.boom.core.onetouch.spotify.model

import com.google.gson.annotations.SerializedName

/**
 * The token endpoint's answer; expiresIn is the access token's lifetime in seconds.
 */
class AccessTokenResponse(
    @SerializedName("access_token") val accessToken: String = "",
    @SerializedName("token_type") val tokenType: String = "",
    @SerializedName("expires_in") val expiresIn: Long = 0L,
    @SerializedName("refresh_token") val refreshToken: String? = null,
    @SerializedName("scope") val scope: String = ""
)
