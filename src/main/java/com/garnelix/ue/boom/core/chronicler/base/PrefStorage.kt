/*
 * Stores all records as one JSON array string under a single preference key, and reads them back
 * with Gson using the given type.
 */
package com.garnelix.ue.boom.core.chronicler.base

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import timber.log.Timber
import java.lang.reflect.Type

open class PrefStorage<T>(
    private val prefs: SharedPreferences,
    private val storageKey: String,
    private val gson: Gson,
    private val clazzType: Type
) : Storage<T>() where T : Record {
    override fun load(): List<T> =
        prefs.getString(storageKey, "[]")?.let {
            try {
                Timber.d("Get records: $it")
                gson.fromJson(it, clazzType) as ArrayList<T>?
            } catch (error: Throwable) {
                Timber.e("Failed to load records to preferences. JSON: $it Message: $error")
                null
            }
        } ?: emptyList()


    override fun save(records: List<T>) {
        gson.toJson(records).let {
            Timber.d("Save records: $it")
            // commit = true writes the value synchronously instead of queuing it.
            prefs.edit(commit = true) {
                putString(storageKey, it)
            }
        }
    }
}
