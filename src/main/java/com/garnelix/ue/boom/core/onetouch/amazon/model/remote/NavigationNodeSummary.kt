/*
 * Models a navigation node summary from remote JSON and acts as a Gson deserializer that maps each
 * key of a JSON object to a parsed summary. The getters turn missing values into empty strings or
 * zero. endPointUrl falls back to the trimmed description until a non-empty value is assigned.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.model.remote

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

data class NavigationNodeSummary(
        @field:SerializedName("description") private val _description: String? = null,
        @field:SerializedName("title") private val _title: String? = null,
        @field:SerializedName("numItemsOfInterest") private val _numItemsOfInterest: Int? = null,
        @field:SerializedName("playable") private val _playable: String? = null
) : JsonDeserializer<Map<String, NavigationNodeSummary>> {

    /**
     * The description until a url is set; read when asked, as Gson fills description only after
     * construction.
     */
    var endPointUrl: String = ""
        get() = field.ifEmpty { description }

    val title get() = _title ?: ""
    /**
     * Cuts at the last '#', so 'a#b#c' gives 'a#b'; with no '#' the whole string is kept.
     */
    val description get() = _description?.substringBeforeLast('#') ?: ""
    val itemsCount get() = _numItemsOfInterest ?: 0
    val playable get() = (_playable ?: "").removePrefix("#")

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Map<String, NavigationNodeSummary> {
        // Non-object or null input gives an empty map rather than an error.
        val result = if(json!=null){
            val gson = Gson()
            (json as? JsonObject)?.run {
                keySet().asSequence().associate { key ->
                    val value = gson.fromJson<NavigationNodeSummary>(getAsJsonObject(key), NavigationNodeSummary::class.java)
                    key to value
                }
            }
        }else{
            null
        }?: emptyMap()
        return result
    }
}
