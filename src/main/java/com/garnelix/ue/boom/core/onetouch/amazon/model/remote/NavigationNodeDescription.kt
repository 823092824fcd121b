/*
 * Models a navigation node description from remote JSON and doubles as a Gson deserializer that
 * maps each key of a JSON object to a parsed node. The getters replace missing values with empty
 * strings or lists, and strip one leading '#' from the summary and from each item id.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.model.remote

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

data class NavigationNodeDescription(
        @field:SerializedName("summary") private val _summary: String? = null,
        @field:SerializedName("image") private val _image: Image? = null,
        @field:SerializedName("firstPage") private val _firstPage: Any? = null,
        @field:SerializedName("lastPage") private val _lastPage: Any? = null,
        @field:SerializedName("nextPage") private val _nextPage: Any? = null,
        @field:SerializedName("items") private val _items: List<String>? = null
) : JsonDeserializer<Map<String, NavigationNodeDescription>> {
    val imageUri get() = _image?.uri ?: ""
    /**
     * Each id is trimmed separately, so ['#a', 'b'] becomes ['a', 'b']; a missing list gives an
     * empty one.
     */
    val items get() = (_items ?: emptyList()).map { item -> item.removePrefix("#") }
    val summary get() = (_summary ?: "").removePrefix("#")

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Map<String, NavigationNodeDescription> {
        // Null input and a JSON value that is not an object both fall through to an empty map, and
        // keys are kept exactly as written.
        return if(json!=null){
            val gson = Gson()
            (json as? JsonObject)?.run {
                keySet().asSequence().associate { key ->
                    val value = gson.fromJson<NavigationNodeDescription>(getAsJsonObject(key), NavigationNodeDescription::class.java)
                    key to value
                }
            }
        }else{
            null
        } ?: emptyMap()
    }
}
