/*
 * Models one track instance and also serves as a Gson deserializer that maps each key of a JSON
 * object to a parsed instance, using the same steps as the track definition deserializer. The
 * getters replace missing values with empty strings.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.model.remote

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

data class TrackInstance(
    @SerializedName("playbackEventCollector")
    private val _playbackEventCollector: String? = null,

    @SerializedName("trackDefinition")
    private val _trackDefinition: String? = null,

    @SerializedName("self")
    private val _self: String? = null,

    @SerializedName("shuffleToggledTrackPointer")
    private val _shuffleToggledTrackPointer: Any? = null
) : JsonDeserializer<Map<String, TrackInstance>?> {

    // Turns a JSON object keyed by id into a map of id to parsed track instance.
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Map<String, TrackInstance>? {
        json?.apply {
            val gson = Gson()
            return if (isJsonObject) {
                // An empty object yields an empty map, while a non-object value under any key
                // makes getAsJsonObject throw.
                asJsonObject.keySet().asSequence().map { it  to gson.fromJson(asJsonObject.getAsJsonObject(it), TrackInstance::class.java) }.toMap()
            } else {
                mapOf()
            }
        }
        return null
    }

    val playbackEventCollector get() = _playbackEventCollector ?: ""

    /**
     * Strips one leading "#" from the referenced definition id, so "#t7" becomes "t7" and null
     * becomes "".
     */
    val trackDefinition get() = _trackDefinition?.removePrefix("#") ?: ""


}
