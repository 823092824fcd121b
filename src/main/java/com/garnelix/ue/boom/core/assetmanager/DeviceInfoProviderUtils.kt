/*
 * Extension helpers that connect devices and network events to DeviceInfoProvider. One works out a
 * device's type, the other starts a list sync each time a network with internet access becomes
 * available.
 */
package com.garnelix.ue.boom.core.assetmanager

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.core.content.ContextCompat
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import io.reactivex.Single
import timber.log.Timber

fun Device.getDeviceTypeFromWeb(infoProvider: DeviceInfoProvider): Single<DeviceType> {
    // SPP connections ask the device for its type directly. Other connections map the color code
    // through the provider, so an unrecognised color gives DeviceType.Unknown rather than an
    // error.
    if (connectionType == ConnectionType.SPP) return getDeviceType()
    return this.getColor().map(infoProvider::getDeviceType)
}

fun DeviceInfoProvider.updateOnNetworkAvailable(context: Context) {
    val connectivityManager =
        ContextCompat.getSystemService(
            context,
            ConnectivityManager::class.java
        )

    // If the system service is unavailable, no callback is registered and no automatic sync
    // happens.
    connectivityManager?.registerNetworkCallback(
        NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
            .build(),
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                Timber.d("Internet is back. Sync device info")
                // onAvailable can fire for each matching network, and each time starts a sync.
                // Failures are already logged by syncDeviceInfoList and are then dropped here.
                syncDeviceInfoList()
                    .applyBackgroundTaskSchedulers()
                    .ignoreElement()
                    .onErrorComplete()
                    .subscribe()
            }
        })
}
