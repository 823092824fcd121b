/*
 * Turns a JSON object into a map from each key to its value parsed as the reified type T; any
 * other element gives an empty map.
 */
@file:JvmName("AmazonResponseKt")

package com.garnelix.ue.boom.core.onetouch.amazon.model.remote

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject

inline fun <reified T> JsonElement.getMapValues(): Map<String, T> {
    val gson = Gson()
    return if (this is JsonObject) {
        val set = this.keySet()
        set.associateWith { obj: String ->
            gson.fromJson(this.getAsJsonObject(obj), T::class.java)
        }
    } else {
        emptyMap()
    }
}
