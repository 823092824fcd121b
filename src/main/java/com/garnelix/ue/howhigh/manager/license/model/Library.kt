/*
 * Gson model for one libraries JSON entry; the project and dependency keys fill name and
 * packageName, and license holds an id matched against License.id.
 */
package com.garnelix.ue.howhigh.manager.license.model

import com.google.gson.annotations.SerializedName

data class Library(
    @SerializedName("project") val name: String,
    @SerializedName("description") val description: String,
    @SerializedName("version") val version: String,
    @SerializedName("url") val url: String,
    @SerializedName("copyright") val copyright: String,
    @SerializedName("dependency") val packageName: String,
    @SerializedName("license") val license: String,
)
