/*
 * Holds the Gson-mapped expiry, access token, token type and scope of a token response, and is
 * open so a subclass can add further mapped fields.
 */
package com.garnelix.ue.boom.core.onetouch.spotify.model

import com.google.gson.annotations.SerializedName

open class RefreshTokenResponse {

    @SerializedName("expires_in")
    var expiresIn: Long = 0

    @SerializedName("access_token")
    var accessToken = ""

    @SerializedName("token_type")
    var tokenType = ""

    @SerializedName("scope")
    var scope = ""
}
