/*
 * Gson model for one licenses JSON entry, whose id is what a Library's license field refers to.
 */
package com.garnelix.ue.howhigh.manager.license.model

import com.google.gson.annotations.SerializedName

data class License(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("url") val url: String,
    @SerializedName("content") val content: String
)
