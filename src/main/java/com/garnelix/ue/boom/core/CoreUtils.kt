/*
 * Small helpers for Android plumbing: converting dimensions, querying the active network, checking
 * permissions, starting services so that a refused start cannot crash the caller, and keeping
 * values in SharedPreferences or a Bundle by their runtime type. Every network query goes through
 * activeNetworkCapabilities, so each one answers false or zero when there is no connectivity
 * service or no active network. The preference delegate and Bundle.put both branch on a value's
 * class and throw for any type they do not list, including null.
 */
package com.garnelix.ue.boom.core

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import timber.log.Timber
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Multiplies by the display density, so 16 dp on a screen of density 2.0 gives 32 px.
 */
fun dpToPx(dp: Float, context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

/**
 * The dimension in dp, where getDimension gives it in pixels.
 */
fun Resources.getDimensionDP(id: Int): Float = getDimension(id) / displayMetrics.density

/**
 * Returns null when the system service is not a ConnectivityManager; otherwise it asks for the
 * capabilities of whatever network is active at that moment.
 */
private fun Context.activeNetworkCapabilities(): NetworkCapabilities? {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
    return manager.getNetworkCapabilities(manager.activeNetwork)
}

/**
 * Gives false rather than throwing when there are no capabilities to ask.
 */
fun Context.isInternetAvailable(): Boolean =
    activeNetworkCapabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false

/**
 * Checks only the transport, not internet access, so a Wi-Fi network with no route out still
 * counts.
 */
fun Context.isWifiNetworkAvailable(): Boolean =
    activeNetworkCapabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false

/**
 * The active network's estimated downstream bandwidth in bits per second, 0 with no network.
 */
fun Context.getTransferSpeedBPS(): Long =
    (activeNetworkCapabilities()?.linkDownstreamBandwidthKbps ?: 0) * 1000L

/**
 * Any result other than PERMISSION_GRANTED gives false.
 */
fun Context.isPermissionGranted(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Starts the service and hands any refusal (such as a background start limit) to onFail instead
 * of crashing.
 */
fun safeStartService(context: Context, intent: Intent, onFail: () -> Unit = {}) {
    // Catches every exception from startService, not only a background start refusal; the warning
    // is logged first, and then onFail runs on the caller's thread.
    try {
        context.startService(intent)
    } catch (e: Exception) {
        Timber.w(e, "Unable to start service")
        onFail()
    }
}

/**
 * Goes through ContextCompat, which uses startForegroundService where the platform has it; the
 * started service must still call startForeground itself.
 */
fun safeStartForegroundService(context: Context, intent: Intent, onFail: () -> Unit = {}) {
    try {
        ContextCompat.startForegroundService(context, intent)
    } catch (e: Exception) {
        Timber.w(e, "Unable to start foreground service")
        onFail()
    }
}

/**
 * The service type is passed only from Android Q on, because older versions take none. A failure
 * is only logged, and the service keeps running without the foreground state.
 */
fun Service.safeStartForeground(id: Int, notification: Notification, foregroundServiceType: Int) {
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(id, notification, foregroundServiceType)
        } else {
            startForeground(id, notification)
        }
    } catch (e: Exception) {
        Timber.w(e, "Unable to start foreground")
    }
}

/**
 * A property kept in SharedPreferences under key, read and written on every access; the type
 * follows the default.
 */
@Suppress("UNCHECKED_CAST")
@JvmName("prefsOf")
fun <T> prefs(prefs: SharedPreferences, key: String, default: T): ReadWriteProperty<Any, T> =
    object : ReadWriteProperty<Any, T> {
        // The branch follows the class of default, not of the stored value, so a null default
        // falls to the else branch and throws. The unchecked cast holds because each getter
        // returns the default's own type.
        override fun getValue(thisRef: Any, property: KProperty<*>): T = with(prefs) {
            when (default) {
                is Boolean -> getBoolean(key, default)
                is Int -> getInt(key, default)
                is Long -> getLong(key, default)
                is Float -> getFloat(key, default)
                is String -> getString(key, default)
                else -> throw IllegalArgumentException("Unsupported preference type for $key")
            } as T
        }

        // Each write opens its own editor and applies it; a null or unsupported value throws
        // inside the block, before the editor is applied, so nothing is written.
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) = prefs.edit {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is String -> putString(key, value)
                else -> throw IllegalArgumentException("Unsupported preference type for $key")
            }
        }
    }

/**
 * Receiver form of prefs, for example var count by sharedPrefs.prefs("count", 0).
 */
fun <T> SharedPreferences.prefs(key: String, default: T): ReadWriteProperty<Any, T> =
    prefs(this, key, default)

/**
 * Puts a value of any of the types a fragment argument may hold under key.
 */
fun <T> Bundle.put(key: String, value: T) {
    // Order matters here. Bundle is also Parcelable, so its branch must come first, and Parcelable
    // comes before Serializable so that a class implementing both is parcelled. String is
    // Serializable too but is matched earlier. A null value throws.
    when (value) {
        is Boolean -> putBoolean(key, value)
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Float -> putFloat(key, value)
        is Double -> putDouble(key, value)
        is String -> putString(key, value)
        is Bundle -> putBundle(key, value)
        is Parcelable -> putParcelable(key, value)
        is Serializable -> putSerializable(key, value)
        else -> throw IllegalStateException("Type of property $key is not supported")
    }
}
