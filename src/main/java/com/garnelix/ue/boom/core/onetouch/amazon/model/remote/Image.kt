/*
 * Holds one image entry from remote JSON; every field is nullable and defaults to null, so a
 * missing key stays null.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.model.remote

import com.google.gson.annotations.SerializedName

data class Image(
        @field:SerializedName("isIcon") val isIcon: Boolean? = null,
        @field:SerializedName("width") val width: Int? = null,
        @field:SerializedName("uri") val uri: String? = null,
        @field:SerializedName("contentType") val contentType: String? = null,
        @field:SerializedName("height") val height: Int? = null
)
