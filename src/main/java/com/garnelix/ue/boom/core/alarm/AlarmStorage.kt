/*
 * Persists the list of alarm settings records in shared preferences under one fixed key, giving
 * the PrefStorage base Gson and an ArrayList element type so it can serialize and restore the
 * list.
 */
package com.garnelix.ue.boom.core.alarm

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garnelix.ue.boom.core.alarm.model.AlarmSettingsRec
import com.garnelix.ue.boom.core.chronicler.base.PrefStorage

public class AlarmStorage(prefs: SharedPreferences, gson: Gson) :
    PrefStorage<AlarmSettingsRec>(
        prefs,
        KEY_ALARMS_RECORD_COLLECTION,
        gson,
        object : TypeToken<ArrayList<AlarmSettingsRec>>() {}.type
    ) {
    public companion object {
        private const val KEY_ALARMS_RECORD_COLLECTION: String = "alarms_record_collection"
    }
}
