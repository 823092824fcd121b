/*
 * Contract for device discovery. searchDevice starts a search stream, observeDiscovery exposes
 * events, and foundDevices and isSearching report current state.
 */
package com.garnelix.ue.centurion.discovery

import io.reactivex.Observable

interface IDiscoverer {
    fun searchDevice(): Observable<DiscoveryEvent>
    val observeDiscovery: Observable<DiscoveryEvent>
    val foundDevices: List<DiscoveryInfo>
    val isSearching: Boolean
}
