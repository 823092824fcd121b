/*
 * Keeps an in-memory list of device entities used to map a color code to its catalog entry and
 * device type. The list first comes from Prefs when the object is initialized. init falls back to
 * the bundled default JSON asset when that list is empty, then registers a connectivity callback.
 * Whenever a matching network becomes available, syncDeviceInfos fetches the catalog over HTTP,
 * replaces the in-memory list and writes it to Prefs, so lookups before a successful sync use
 * stored or bundled data.
 */
package com.garnelix.ue.howhigh.manager

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.google.gson.GsonBuilder
import com.garnelix.ue.centurion.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.devicedata.DeviceColor
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.logging.AppLog
import com.garnelix.ue.howhigh.model.DeviceEntity
import com.garnelix.ue.howhigh.utils.codeToColorCode
import io.reactivex.Single
import java.io.IOException
import java.net.URLEncoder
import okhttp3.OkHttpClient
import okhttp3.Request

object DeviceInfoProvider {

    private const val endPoint = "https://device-catalog.example"
    private const val requestPath = "/api/speakers/%s/%s/%s/%s"

    /**
     * Filled on first access to the object, before init runs; replaced by init only when empty,
     * and by every successful sync.
     */
    private var deviceInfos: List<DeviceEntity> = restoreDeviceInfos()

    fun init(context: Context) {
        if (deviceInfos.isEmpty()) {
            getDefaultDeviceInfos()?.let {
                // The asset is parsed with the same response wrapper as the web reply, so it must
                // share that JSON shape with a devices array; if reading fails the list stays
                // empty.
                deviceInfos = GsonBuilder().create().fromJson(it, SpeakersInfoResponce::class.java)
                    .devices
            }
        }
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).let {
            // Only networks offering internet access that are not restricted trigger the callback
            // below.
            val networkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                .build()

            // Fires each time a matching network becomes available, so several syncs can run in
            // one session.
            it.registerNetworkCallback(networkRequest, object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network?) {
                    super.onAvailable(network)
                    AppLog.d(this@DeviceInfoProvider, "Internet is back. Sync device info")
                    // Result and errors of the background sync are ignored here
                    syncDeviceInfos()
                            .applyBackgroundTaskSchedulers()
                            .subscribe({
                            }, {
                            })
                }
            })
        }
    }

    fun getDefaultDeviceInfos(): String? {
        return try {
            val inputStream = App.instance.assets.open("deviceInfosDefault.json")
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8.
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, Charsets.UTF_8)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    private fun restoreDeviceInfos(): List<DeviceEntity> {
        return Prefs.deviceInfos.toMutableList()
    }

    private fun saveDeviceInfos(infos: List<DeviceEntity>) {
        Prefs.deviceInfos = infos
    }

    fun syncDeviceInfos(): Single<List<DeviceEntity>> {
        // defer postpones the blocking execute call until subscription, so the scheduler chosen by
        // the subscriber decides its thread, and exceptions thrown inside reach the subscriber as
        // errors.
        return Single.defer {
            OkHttpClient().newCall(Request.Builder()
                    .url(buildRequestURL("HowHigh", "7.2.0.223", "Android", Build.VERSION.RELEASE))
                    .build())
                    .execute().use {
                        // A non-success code yields an error Single and leaves both the memory
                        // list and Prefs untouched.
                        if (it.isSuccessful) {
                            GsonBuilder().create().fromJson(it.body()!!.string(), SpeakersInfoResponce::class.java)
                                    .devices.let { deviceInfoResponceList ->
                                        deviceInfos = deviceInfoResponceList
                                        // Written after the memory copy is replaced, so
                                        // restoreDeviceInfos reads this list back from Prefs.
                                        saveDeviceInfos(deviceInfoResponceList)
                                        Single.just(deviceInfoResponceList)
                                    }
                        } else {
                            Single.error(Exception("HTTP request failed. Response code ${it.code()}"))
                        }
                    }
        }
    }

    /**
     * Returns the first entity whose converted code equals colorCode, or null when none matches or
     * the list is empty.
     */
    fun getDeviceInfo(colorCode: Int): DeviceEntity? {
        return deviceInfos.find { it.codeToColorCode() == colorCode }
    }

    /**
     * A catalog match wins; otherwise the type comes from the DeviceColor entry for that code.
     */
    fun getDeviceType(colorCode: Int): DeviceType {
        return deviceInfos.find { it.codeToColorCode() == colorCode }?.let {
            DeviceType.getByName(it.type)
        } ?: DeviceColor.getDeviceColor(colorCode).type
    }

    /**
     * Each part is UTF-8 URL-encoded before substitution, so a slash becomes %2F and stays within
     * one path segment.
     */
    private fun buildRequestURL(appName: String,
                                appVersion: String,
                                clientOS: String,
                                clientOSVersion: String) =
            endPoint + String.format(
                    requestPath,
                    URLEncoder.encode(appName, "UTF-8"),
                    URLEncoder.encode(appVersion, "UTF-8"),
                    URLEncoder.encode(clientOS, "UTF-8"),
                    URLEncoder.encode(clientOSVersion, "UTF-8"))


}
