/*
 * Gives PrefStorage the preferences key for group records and a Gson TypeToken for
 * ArrayList<GroupRec>, keeping the element type that erasure would lose.
 */
package com.garnelix.ue.boom.core.chronicler

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garnelix.ue.boom.core.chronicler.base.PrefStorage

class GroupStorage(prefs: SharedPreferences, gson: Gson) : PrefStorage<GroupRec>(
    prefs, KEY_GROUP_RECORD_COLLECTION, gson,
    object : TypeToken<ArrayList<GroupRec>>() {}.type
) {
    companion object {
        private const val KEY_GROUP_RECORD_COLLECTION = "group_record_collection"
    }
}
