/*
 * Gson model of an artist whose name may be absent.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.model.remote

import com.google.gson.annotations.SerializedName

data class Artist(
    @SerializedName("name")
    val name: String? = null
)
