/*
 * Persists cached member info as one JSON string in a private shared-preferences file. The map is
 * restored once at construction, and each onCacheChange call rewrites the whole map
 * asynchronously. A custom deserializer reads each stored value as CacheData so the element type
 * survives generic erasure.
 */
package com.garnelix.ue.howhigh.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.garnelix.ue.centurion.grouping.xup.XupBaseMemberInfo
import com.garnelix.ue.centurion.utils.IDeviceInfoCacher
import java.lang.reflect.Type

class XupMembersCacher(context: Context) : IDeviceInfoCacher<XupBaseMemberInfo>() {

    val SETTINGS_NAME = "hh_settings"
    private val KEY_INFO = "key_ble_info_cache"
    private val cacheDataType = object : TypeToken<Map<String, CacheData<XupBaseMemberInfo>>>() {}.type
    private val gson: Gson = GsonBuilder().registerTypeAdapter(cacheDataType, NaturalDeserializer()).create()
    /**
     * Lazy, but first read during construction through restore, because map is initialised after
     * this property.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE)
    }

    override val map: MutableMap<String, CacheData<XupBaseMemberInfo>> = restore()

    private fun restore(): MutableMap<String, CacheData<XupBaseMemberInfo>> {
        // With nothing stored the default "{}" restores an empty map.
        return gson.fromJson(prefs.getString(KEY_INFO, "{}"), cacheDataType)
    }

    override fun onCacheChange() {
        prefs.edit().apply {
            putString(KEY_INFO, gson.toJson(map))
            apply()
        }
    }

    internal class NaturalDeserializer : JsonDeserializer<Map<String, CacheData<XupBaseMemberInfo>>> {

        private val cacheDataType = object : TypeToken<CacheData<XupBaseMemberInfo>>() {}.type

        override fun deserialize(elem: JsonElement, type: Type,
                                 jsonDeserializationContext: JsonDeserializationContext): Map<String, CacheData<XupBaseMemberInfo>> {
            // Each entry is deserialized with the concrete CacheData type token, and keys keep
            // their stored order.
            return elem.asJsonObject.entrySet().associate { it.key to jsonDeserializationContext.deserialize<CacheData<XupBaseMemberInfo>>(it.value, cacheDataType) }
        }
    }
}
