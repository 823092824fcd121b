/*
 * Tracks which Bluetooth A2DP output is currently active and publishes every change both in
 * activeA2dpDeviceAddress and on a relay. register() installs an AudioManager device callback, and
 * on the manufacturer matched by isSamsungPhone() it also installs a MediaRouter callback. In that
 * mode connected A2DP devices are kept in a set, and the selected route is matched to one of them
 * by name. Otherwise the first added A2DP device is taken as active. Nothing is registered below
 * API 30 or on manufacturers other than the two in the companion object, and unregister() checks
 * the same conditions.
 */
package com.garnelix.ue.howhigh.manager

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.centurion.spp.SPPDiscoverer
import com.garnelix.ue.centurion.utils.GenericDiscoveryInfo
import io.reactivex.Observable
import timber.log.Timber

class ActiveAudioDeviceManager(private val context: Context, private val sppDiscoverer: SPPDiscoverer) {

    private var audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val mediaRouter: MediaRouter = MediaRouter.getInstance(context)

    /**
     * Starts as Unknown; every write below is paired with an accept of an equal value, so this
     * field and the stream agree.
     */
    var activeA2dpDeviceAddress: ActiveAudioDevice = ActiveAudioDevice.Unknown
        private set

    /**
     * A PublishRelay keeps no last value, so a late subscriber should read activeA2dpDeviceAddress
     * for the current state.
     */
    private val activeMediaDeviceSubject: PublishRelay<ActiveAudioDevice> = PublishRelay.create()
    val observeActiveMediaDevice: Observable<ActiveAudioDevice>
        get() = activeMediaDeviceSubject

    /**
     * Filled and emptied only by the Samsung-path callback. It relies on data-class equality of
     * address and name, so a removal only matches when the name computed then equals the one
     * computed on add.
     */
    private val foundActiveDevices: MutableSet<AudioDevice> = mutableSetOf()

    // If any of these holds, the callbacks are not registered at all
    private val activeSpeakerCanNotBeFoundConditions = listOf<Boolean>(
        android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R,
        !android.os.Build.MANUFACTURER.equals(PIXEL_MANUFACTURER, ignoreCase = true)
                && !android.os.Build.MANUFACTURER.equals(SAMSUNG_MANUFACTURER, ignoreCase = true)
    )

    /**
     * Used only when the MediaRouter callback is registered.
     */
    private val selector: MediaRouteSelector = MediaRouteSelector.Builder()
        .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
        .addControlCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO)
        .addControlCategory(MediaControlIntent.CATEGORY_LIVE_VIDEO)
        .build()

    /**
     * Both route changes and selections recompute the active device from the route that was given.
     */
    private val mediaRouterCallback = object : MediaRouter.Callback() {
        override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) {
            selectActive(route)
        }

        override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
            selectActive(route)
        }
    }

    init {
        Timber.d("Manufacturer: ${android.os.Build.MANUFACTURER}, build version: ${android.os.Build.VERSION.SDK_INT}")
    }

    /**
     * Example: with the set {A "Boom 1", B "Boom 2"}, route "Boom 2" selects B. With {A "Boom", B
     * "Boom"} the names collide, so the result is Unknown. With an empty set nothing matches, so
     * the result falls through to clearing.
     */
    private fun selectActive(route: MediaRouter.RouteInfo) {
        Timber.d("SelectActive, route name: ${route.name}")
        // A non-Bluetooth route publishes an empty-address BluetoothAudioDevice, not Unknown.
        if (!route.isBluetooth) {
            Timber.d("Active audio device is not BT, address is changed from: $activeA2dpDeviceAddress, to: ")
            activeA2dpDeviceAddress = ActiveAudioDevice.BluetoothAudioDevice("")
            activeMediaDeviceSubject.accept(ActiveAudioDevice.BluetoothAudioDevice(""))
            return
        }
        // Several devices can only be told apart by route name when all their names differ
        val selectedDevice = if (foundActiveDevices.size > 1 && foundActiveDevices.map { it.name }.toSet().size == foundActiveDevices.size) {
            foundActiveDevices.find { it.name == route.name }
        } else {
            // This branch is reached for zero or one known device, or for two or more with
            // duplicate names.
            if (foundActiveDevices.size < 2) {
                foundActiveDevices.firstOrNull { it.name == route.name }
            }else{
                Timber.d("Can not detect active audio device: $foundActiveDevices")
                activeA2dpDeviceAddress = ActiveAudioDevice.Unknown
                activeMediaDeviceSubject.accept(ActiveAudioDevice.Unknown)
                return
            }

        }
        // Publishes only when isCurrentDeviceAddress returns false, so the same device is not
        // emitted twice.
        selectedDevice?.also {
            if (!activeA2dpDeviceAddress.isCurrentDeviceAddress(selectedDevice.address)) {
                Timber.d("Active audio device address is changed from: $activeA2dpDeviceAddress, to: ${selectedDevice.address}")
                activeA2dpDeviceAddress = ActiveAudioDevice.BluetoothAudioDevice(selectedDevice.address)
                activeMediaDeviceSubject.accept(ActiveAudioDevice.BluetoothAudioDevice(selectedDevice.address))
            }
        }?: run {
            // Clears only when an address is set, so repeated misses do not re-emit.
            if (activeA2dpDeviceAddress.isDeviceAddressNotEmpty()) {
                Timber.d("Active audio device address is changed from: $activeA2dpDeviceAddress, to: ")
                activeA2dpDeviceAddress = ActiveAudioDevice.BluetoothAudioDevice("")
                activeMediaDeviceSubject.accept(ActiveAudioDevice.BluetoothAudioDevice(""))
            }
        }
    }

    /**
     * Used on non-Samsung devices. Any added batch without an A2DP entry, or a null batch, resets
     * the address to empty.
     */
    private val audioDeviceCallback = object : AudioDeviceCallback() {

        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
            super.onAudioDevicesAdded(addedDevices)
            // Only the first A2DP entry of the batch is used.
            addedDevices?.firstOrNull { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP }?.also { a2dpSpeaker ->
                Timber.d("Active audio device address is changed from: $activeA2dpDeviceAddress, to: ${a2dpSpeaker.address}")
                activeA2dpDeviceAddress = ActiveAudioDevice.BluetoothAudioDevice(a2dpSpeaker.address)
                activeMediaDeviceSubject.accept(ActiveAudioDevice.BluetoothAudioDevice(a2dpSpeaker.address!!))
            }?: kotlin.run {
                Timber.d("Active audio device address is changed from: $activeA2dpDeviceAddress, to: ")
                activeA2dpDeviceAddress = ActiveAudioDevice.BluetoothAudioDevice("")
                activeMediaDeviceSubject.accept(ActiveAudioDevice.BluetoothAudioDevice(""))
            }

        }

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
            super.onAudioDevicesRemoved(removedDevices)
            // Clears only when the first removed A2DP device is the current one.
            removedDevices?.firstOrNull { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP }?.also { a2dpSpeaker ->
                if (activeA2dpDeviceAddress.isCurrentDeviceAddress(a2dpSpeaker.address)) {
                    Timber.d("Active audio device is removed: ${a2dpSpeaker.address}")
                    activeA2dpDeviceAddress = ActiveAudioDevice.BluetoothAudioDevice("")
                    activeMediaDeviceSubject.accept(ActiveAudioDevice.BluetoothAudioDevice(""))
                }
            }
        }
    }

    /**
     * Keeps foundActiveDevices in step with connections so that selectActive can match route names
     * against it.
     */
    private val audioDeviceCallbackSamsungPhones = object : AudioDeviceCallback() {

        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
            super.onAudioDevicesAdded(addedDevices)
            val audioDevices = addedDevices?.filter { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP }?.map {
                // Uses the discovered name when one is available, so it can equal the MediaRouter
                // route name.
                val name = getBluetoothSpeakerName(it.address, it.productName.toString())
                AudioDevice(it.address, name)
            }?.toSet() ?: emptySet()
            foundActiveDevices.addAll(audioDevices)
            Timber.d("onAudioDevicesAdded Found devices: $foundActiveDevices, active: $activeA2dpDeviceAddress")

            // With at most one known device and a Bluetooth route, the added device is taken
            // directly. Example: when a second speaker connects, the set size becomes 2, so the
            // choice is left to selectActive on the current route.
            if (foundActiveDevices.size < 2 && mediaRouter.selectedRoute.isBluetooth) {
                addedDevices?.firstOrNull { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP }?.also { a2dpSpeaker ->
                    Timber.d("Active audio device address is changed from: $activeA2dpDeviceAddress, to: ${a2dpSpeaker.address}")
                    activeA2dpDeviceAddress = ActiveAudioDevice.BluetoothAudioDevice(a2dpSpeaker.address)
                    activeMediaDeviceSubject.accept(ActiveAudioDevice.BluetoothAudioDevice(a2dpSpeaker.address!!))
                }?: kotlin.run {
                    Timber.d("Active audio device address is changed from3: $activeA2dpDeviceAddress, to: ")
                    activeA2dpDeviceAddress = ActiveAudioDevice.BluetoothAudioDevice("")
                    activeMediaDeviceSubject.accept(ActiveAudioDevice.BluetoothAudioDevice(""))
                }
            } else {
                selectActive(mediaRouter.selectedRoute)
            }
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
            super.onAudioDevicesRemoved(removedDevices)
            val audioDevices = removedDevices?.filter { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP }?.map {
                val name = getBluetoothSpeakerName(it.address, it.productName.toString())
                AudioDevice(it.address, name)
            }?.toSet() ?: emptySet()
            // Removes by equality on both address and name.
            foundActiveDevices.removeAll(audioDevices)
            Timber.d("onAudioDevicesRemoved Found devices: $foundActiveDevices, active: $activeA2dpDeviceAddress")
            removedDevices?.firstOrNull { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP }?.also { a2dpSpeaker ->
                Timber.d("Audio device is removed: ${a2dpSpeaker.address}")
                // The value is cleared only once no known device remains; otherwise the current
                // value is left as it is.
                if (foundActiveDevices.isEmpty()) {
                    activeA2dpDeviceAddress = ActiveAudioDevice.BluetoothAudioDevice("")
                    activeMediaDeviceSubject.accept(ActiveAudioDevice.BluetoothAudioDevice(""))
                }
            }
        }
    }

    /**
     * Chosen once, at construction.
     */
    private val deviceCallBack: AudioDeviceCallback = if (isSamsungPhone()) audioDeviceCallbackSamsungPhones else audioDeviceCallback

    /**
     * Clears the set first, so devices from an earlier registration do not affect matching.
     */
    fun register() {
        foundActiveDevices.clear()
        // True only when none of the conditions hold.
        if (activeSpeakerCanNotBeFoundConditions.any { it }.not()) {
            Timber.d("Register ActiveAudioDeviceManager")
            audioManager.registerAudioDeviceCallback(deviceCallBack, null)
            if (isSamsungPhone()) {
                mediaRouter.addCallback(selector, mediaRouterCallback)
            }
        }
    }

    /**
     * Leaves foundActiveDevices intact; the next register() clears it.
     */
    fun unregister() {
        if (activeSpeakerCanNotBeFoundConditions.any { it }.not()) {
            Timber.d("Unregister ActiveAudioDeviceManager")
            audioManager.unregisterAudioDeviceCallback(deviceCallBack)
            if (isSamsungPhone()) {
                mediaRouter.removeCallback(mediaRouterCallback)
            }
        }
    }

    private fun isSamsungPhone(): Boolean {
        return android.os.Build.MANUFACTURER.equals(SAMSUNG_MANUFACTURER, ignoreCase = true)
    }

    /**
     * Looks up the device with the same address among sppDiscoverer.foundDevices and uses its name
     * only if it is a GenericDiscoveryInfo. It falls back to defaultName (the productName) when
     * there is no match or a required permission is missing. API 31+ needs both BLUETOOTH_SCAN and
     * BLUETOOTH_CONNECT; API 30 and below needs ACCESS_FINE_LOCATION.
     */
    private fun getBluetoothSpeakerName(address: String, defaultName: String): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
            ) {
                (sppDiscoverer.foundDevices.firstOrNull { it.address == address } as? GenericDiscoveryInfo)?.name
                    ?: defaultName
            } else{
                defaultName
            }
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                (sppDiscoverer.foundDevices.firstOrNull { it.address == address } as? GenericDiscoveryInfo)?.name
                    ?: defaultName
            } else{
                defaultName
            }
        }else{
            defaultName
        }
    }

    /**
     * Compared case-insensitively with Build.MANUFACTURER.
     */
    companion object {
        private const val PIXEL_MANUFACTURER = "Google"
        private const val SAMSUNG_MANUFACTURER = "samsung"
    }
}
