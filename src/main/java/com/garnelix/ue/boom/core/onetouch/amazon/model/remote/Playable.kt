/*
 * Holds one playable entry read from remote JSON and also acts as a Gson deserializer that turns a
 * JSON object of id-keyed entries into a map of Playable values; raw fields stay private and
 * nullable behind getters with non-null defaults.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.model.remote

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

data class Playable(
    @SerializedName("isExplicit") private val _isExplicit: String? = null,
    @SerializedName("trackDefinition") private val _trackDefinition: String? = null,
    @SerializedName("shuffleTrackPointer") private val shuffleTrackPointer: Any? = null,
    @SerializedName("self") private val _self: String? = null,
    @SerializedName("naturalTrackPointer") private val naturalTrackPointer: NaturalTrackPointer? = null
): JsonDeserializer<Map<String, Playable>> {
    val self get() = _self ?: ""
    /**
     * Only the exact string "true" yields true; null, "false" or any other text yields false.
     */
    val isExplicit get() = _isExplicit == "true"
    /**
     * Drops one leading "#" if present, so "#abc" becomes "abc"; null becomes an empty string.
     */
    val trackDefinition get() = _trackDefinition?.removePrefix("#") ?: ""
    inner class NaturalTrackPointer(
        @SerializedName("chunk") val chunk: String? = null,
        @SerializedName("indexWithinChunk") val indexWithinChunk: Int? = null
    )

    // Reads a JSON object whose members are playables keyed by id.
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Map<String, Playable> {
        /**
         * Null input and non-object JSON both give an empty map rather than null.
         */
        json?.let {
            val gson = Gson()
            val items = mutableMapOf<String, Playable>()
            if(it is JsonObject) {
                it.keySet().forEach { key ->
                    items[key] = gson.fromJson(it.getAsJsonObject(key), Playable::class.java)
                }
            } else {
                return mapOf()
            }

            return items
        } ?: return mapOf()
    }
}
