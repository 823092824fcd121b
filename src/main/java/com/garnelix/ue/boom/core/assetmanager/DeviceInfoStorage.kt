/*
 * Stores the device entity list as Gson JSON in SharedPreferences under one key. Reading parses
 * that JSON again on every access. When nothing is stored, it parses a bundled raw resource
 * instead, and falls back to an empty device list if that resource cannot be read.
 */
package com.garnelix.ue.boom.core.assetmanager

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garnelix.ue.boom.core.R
import com.garnelix.ue.boom.core.ue.model.SpeakersInfoResponse
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.io.readText
import kotlin.io.use
import timber.log.Timber

/**
 * Provides methods for storing device info json
 *
 */
class DeviceInfoStorage(
    private val context: Context,
    private val prefs: SharedPreferences,
    private val gson: Gson
) {
    companion object {
        private const val KEY_DEVICE_INFO_LIST = "device_info_list"
    }

    var deviceInfoList: List<DeviceEntity>
        get() {
            val json = prefs.getString(KEY_DEVICE_INFO_LIST, null)
            val type = object : TypeToken<List<DeviceEntity>>() {}.type
            // Gson returns null for a null string, so a missing key leads to the bundled default
            // list.
            return gson.fromJson<List<DeviceEntity>?>(json, type)
                ?: gson.fromJson(loadDefaultDeviceInfoList(), SpeakersInfoResponse::class.java)
                    .devices
        }
        set(value) {
            // The KTX edit helper applies the change asynchronously by default rather than
            // committing it synchronously.
            prefs.edit {
                val json = gson.toJson(value)
                putString(KEY_DEVICE_INFO_LIST, json)
            }
        }

    private fun loadDefaultDeviceInfoList(): String {
        return try {
            BufferedReader(
                InputStreamReader(
                    context.resources.openRawResource(R.raw.default_device_info)
                )
            ).use {
                it.readText()
            }
        } catch (iOEx: IOException) {
            // The fallback JSON parses to a response with an empty devices list, so the getter
            // returns an empty list rather than failing.
            Timber.e("Failed to read default device info. Message: ${iOEx.message}")
            "{\"devices\": []}"
        }
    }
}
