/*
 * Gives PrefStorage the preferences key for device records and a Gson TypeToken for
 * ArrayList<DeviceRec>, which keeps the element type that erasure would drop from a plain class.
 */
package com.garnelix.ue.boom.core.chronicler

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garnelix.ue.boom.core.chronicler.base.PrefStorage

class DeviceStorage(prefs: SharedPreferences, gson: Gson) : PrefStorage<DeviceRec>(
    prefs, KEY_DEVICE_RECORD_COLLECTION, gson,
    object : TypeToken<ArrayList<DeviceRec>>() {}.type
) {
    companion object {
        private const val KEY_DEVICE_RECORD_COLLECTION = "device_record_collection"
    }
}
