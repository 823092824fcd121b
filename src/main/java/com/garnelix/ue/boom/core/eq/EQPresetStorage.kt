/*
 * Persists custom equalizer presets as Gson-encoded JSON lists in SharedPreferences, with separate
 * keys for the one-custom and multi-custom lists. Construction first runs the migration below.
 * Every property read parses the stored string again, so callers get a new list each time rather
 * than a cached one, and every write replaces the whole list.
 */
package com.garnelix.ue.boom.core.eq

import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class EQPresetStorage(private val prefs: SharedPreferences, private val gson: Gson) {

    companion object {
        private const val KEY_ONE_CUSTOM_SUPPORTED_PRESETS =
            "one_custom_supported_eq_presets"

        private const val KEY_MULTI_CUSTOM_SUPPORTED_PRESETS =
            "mc_custom_eq_presets"

        private const val KEY_OLD_ONE_CUSTOM_SUPPORTED_CPP_PRESETS =
            "mendocinocr_custom_eq_presets"
    }

    /**
     * Runs at construction, so any presets under the older key are already moved before a caller
     * reads a property.
     */
    init {
        migrationTo16()
    }

    // Moves the old stored presets to the new key, dropping flat (all-zero) ones.
    private fun migrationTo16() {
        // An empty or missing older key means there is nothing to migrate.
        if (savedOneCustomPresets.isEmpty()) {
            return
        }
        val list = mutableListOf<EQPreset>()
        for (eqPreset in savedOneCustomPresets) {
            if (
                eqPreset.profile.treble != 0 ||
                eqPreset.profile.midTreble != 0 ||
                eqPreset.profile.mid != 0 ||
                eqPreset.profile.midBass != 0 ||
                eqPreset.profile.bass != 0
            ) {
                list.add(eqPreset)
            }
        }
        // Overwrites, rather than merges with, whatever is already stored under the new key.
        oneCustomSupportedPresets = list
        // Stores "[]", so the next construction returns early at the empty check.
        savedOneCustomPresets = emptyList()
    }

    /**
     * A missing key defaults to "[]", which parses to an empty list; apply() queues the write
     * without blocking the caller.
     */
    var multiCustomSupportedPresets: List<EQPreset>
        get() = gson.fromJson(
            prefs.getString(KEY_MULTI_CUSTOM_SUPPORTED_PRESETS, "[]"),
            object : TypeToken<List<EQPreset>>() {}.type
        )
        set(value) = with(prefs.edit()) {
            putString(
                KEY_MULTI_CUSTOM_SUPPORTED_PRESETS,
                gson.toJson(value)
            )
            apply()
        }

    var oneCustomSupportedPresets: List<EQPreset>
        get() = gson.fromJson(
            prefs.getString(KEY_ONE_CUSTOM_SUPPORTED_PRESETS, "[]"),
            object : TypeToken<List<EQPreset>>() {}.type
        )
        set(value) = with(prefs.edit()) {
            putString(
                KEY_ONE_CUSTOM_SUPPORTED_PRESETS,
                gson.toJson(value)
            )
            apply()
        }

    private var savedOneCustomPresets: List<EQPreset>
        get() = gson.fromJson(
            prefs.getString(KEY_OLD_ONE_CUSTOM_SUPPORTED_CPP_PRESETS, "[]"),
            object : TypeToken<List<EQPreset>>() {}.type
        )
        set(value) = with(prefs.edit()) {
            putString(
                KEY_OLD_ONE_CUSTOM_SUPPORTED_CPP_PRESETS,
                gson.toJson(value)
            )
            apply()
        }
}
