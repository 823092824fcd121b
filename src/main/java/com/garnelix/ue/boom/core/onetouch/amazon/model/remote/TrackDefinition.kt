/*
 * Models one track definition that Gson parses from JSON, and also serves as a Gson deserializer
 * that turns a JSON object of keyed entries into a map of definitions. The raw fields are private
 * and nullable. The public getters supply defaults, so callers get empty strings, zero or false
 * instead of null; only audio is exposed as-is and may be null.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.model.remote

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

data class TrackDefinition(
    @SerializedName("duration")
    private val _duration: Int? = null,
    @SerializedName("image")
    private val _image: Image? = null,
    @SerializedName("isExplicit")
    private val _isExplicit: String? = null,
    @SerializedName("trackRating")
    private val _trackRating: Any? = null,
    @SerializedName("artist")
    private val _artist: Artist? = null,
    @SerializedName("trackTag")
    private val _trackTag: String? = null,
    @SerializedName("album")
    private val _album: Album? = null,
    @SerializedName("audio")
    val audio: Audio? = null,
    @SerializedName("title")
    private val _title: String? = null,
    @SerializedName("error")
    private val _error: String? = null,
    @SerializedName("autoSkipOnError")
    private val _autoSkipOnError: Boolean? = null
) : JsonDeserializer<Map<String, TrackDefinition>?> {
    inner class Album(@SerializedName("indexWithinAlbum") val indexWithinAlbum: Int? = null, @SerializedName(
        "name"
    ) val name: String? = null)

    class Audio(@SerializedName("expires") val expires: String? = null, @SerializedName("contentType") val contentType: String? = null, @SerializedName(
        "uri"
    ) val uri: String? = null)

    // Turns a JSON object keyed by id into a map of id to parsed track definition.
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Map<String, TrackDefinition>? {
        /**
         * Inside apply, the return exits deserialize itself, so only null input reaches the null
         * result below.
         */
        json?.apply {
            val gson = Gson()
            return if (isJsonObject) {
                // Each child is parsed with a plain Gson instance, so this deserializer is not
                // applied again to nested values; a child that is not a JSON object makes
                // getAsJsonObject throw.
                asJsonObject.keySet().asSequence().map { it  to gson.fromJson(asJsonObject.getAsJsonObject(it), TrackDefinition::class.java) }.toMap()
            } else {
                mapOf()
            }
        }
        return null
    }

    val title get() = _title ?: ""
    val image get() = _image?.uri ?: ""
    val artist get() = _artist?.name ?: ""
    val duration get() = _duration ?: 0
    /**
     * Strips one leading "#", so "#err1" becomes "err1"; it stays null when no error was sent.
     */
    val errorReportKey get() = _error?.removePrefix("#")
    /**
     * Only the exact string "true" counts; "True" or null give false.
     */
    val isExplicit get() = _isExplicit == "true"
}
