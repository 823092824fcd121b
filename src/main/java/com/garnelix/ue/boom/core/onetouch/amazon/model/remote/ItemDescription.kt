/*
 * Models one item description from remote JSON and also serves as a Gson deserializer that turns a
 * JSON object of keyed descriptions into a map. The public getters never return null, because
 * absent strings become empty. playable and navigationNodeSummary also drop one leading '#'.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.model.remote

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

class ItemDescription(
        @field:SerializedName("image") private val _image: Image? = null,
        @field:SerializedName("artist") private val _artist: Artist? = null,
        @field:SerializedName("subtitle") private val _subtitle: String? = null,
        @field:SerializedName("navigationNodeSummary") private val _navigationNodeSummary: String? = null,
        @field:SerializedName("itemLabel") private val _itemLabel: String? = null,
        @field:SerializedName("playable") private val _playable: String? = null,
        @field:SerializedName("deemphasize")private val _deemphasize :Boolean?=null

) : JsonDeserializer<Map<String, ItemDescription>> {

    val itemLabel get() = _itemLabel ?: ""
    val imageUri get() = _image?.uri ?: ""
    val artist get() = _artist?.name ?: ""
    val subtitle get() = _subtitle ?: ""
    /**
     * '#node1' becomes 'node1'; a value without a leading '#' is returned unchanged, and only the
     * first '#' is removed.
     */
    val playable get() = _playable.orEmpty().removePrefix("#")
    val navigationNodeSummary get() = (_navigationNodeSummary ?: "").removePrefix("#")

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Map<String, ItemDescription> {
        // A null or non-object input yields an empty map. Each member value must itself be a JSON
        // object, and it is parsed with a fresh Gson rather than the given context.
        return if(json!=null) {
            val gson = Gson()
            (json as? JsonObject)?.run {
                keySet().asSequence().associate { key ->
                    val value = gson.fromJson<ItemDescription>(getAsJsonObject(key), ItemDescription::class.java)
                    key to value
                }
            }
        }else{
            null
        } ?: emptyMap()
    }
}
