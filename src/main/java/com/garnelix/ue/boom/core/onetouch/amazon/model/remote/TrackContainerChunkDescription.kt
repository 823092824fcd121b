/*
 * Models one chunk description from remote JSON and doubles as a Gson deserializer that maps each
 * member of a JSON object to a parsed TrackContainerChunkDescription under its key. Unlike the
 * Playable deserializer, it returns null for null input but an empty map for other non-object
 * JSON.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.model.remote

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

data class TrackContainerChunkDescription(
    @SerializedName("nextTrackPointer") val nextTrackPointer: TrackPointer? = null,
    @SerializedName("image") val image: Image? = null,
    @SerializedName("permitsTrackRatings") val permitsTrackRatings: Boolean? = null,
    @SerializedName("lastTrackPointer") val lastTrackPointer: TrackPointer? = null,
    @SerializedName("firstTrackPointer") val firstTrackPointer: TrackPointer? = null,
    @SerializedName("trackInstances") val trackInstances: List<String>? = null,
    @SerializedName("prevTrackPointer") val prevTrackPointer: Any? = null,
    @SerializedName("title") private val _title: String? = null
): JsonDeserializer<Map<String, TrackContainerChunkDescription>> {
    /**
     * A missing title reads as an empty string.
     */
    val title: String get() = _title ?: ""
    inner class TrackPointer(
        @SerializedName("chunk") val chunk: String? = null,
        @SerializedName("indexWithinChunk") val indexWithinChunk: Int? = null
    )

    // Reads a JSON object whose members are chunk descriptions keyed by id.
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Map<String, TrackContainerChunkDescription>? {
        json?.let {
            val gson = Gson()
            if(it is JsonObject) {
                val items = mutableMapOf<String, TrackContainerChunkDescription>()
                // Each member is parsed on its own by the plain Gson instance, so nested pointers
                // and the image are filled from field annotations, not by this deserializer.
                it.keySet().forEach { key ->
                    items[key] = gson.fromJson(it.getAsJsonObject(key), TrackContainerChunkDescription::class.java)
                }

                return items
            }

            return mapOf()
        }
        /**
         * Reached only when json is null, since both the object and non-object paths return
         * earlier.
         */
        return null
    }
}
