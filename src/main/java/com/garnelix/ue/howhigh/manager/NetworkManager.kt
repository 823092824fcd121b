/*
 * Wraps ConnectivityManager. The current state is read on demand. A default-network callback,
 * installed by register and removed by unregister, feeds a relay whose repeated values are
 * filtered out before subscribers see them; nothing is emitted before register.
 */
package com.garnelix.ue.howhigh.manager

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

/**
 * Reports internet availability: isInternetAvailable() reads it now, observeAvailability emits
 * each change between register() and unregister().
 */
class NetworkManager(private val context: Context) {

    /**
     * Looked up on every use; null when the service is not a ConnectivityManager.
     */
    private val connectivityManager: ConnectivityManager?
        get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private val availabilityRelay = PublishRelay.create<Boolean>()

    val observeAvailability: Observable<Boolean> = availabilityRelay.distinctUntilChanged()

    private var callback: ConnectivityManager.NetworkCallback? = null

    /**
     * False when there is no manager, no active network or no capabilities for it.
     */
    fun isInternetAvailable(): Boolean = connectivityManager?.let { manager ->
        manager.getNetworkCapabilities(manager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    } ?: false

    fun register() {
        // A second register keeps the first callback, so one unregister is enough.
        if (callback != null) return
        callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = availabilityRelay.accept(true)
            // Losing one network does not mean losing internet, so the current state is read
            // again.
            override fun onLost(network: Network) = availabilityRelay.accept(isInternetAvailable())
        }.also { connectivityManager?.registerDefaultNetworkCallback(it) }
    }

    fun unregister() {
        callback?.let { connectivityManager?.unregisterNetworkCallback(it) }
        callback = null
    }
}
