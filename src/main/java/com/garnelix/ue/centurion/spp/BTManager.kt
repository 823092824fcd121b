/*
 * Tracks the Bluetooth adapter and A2DP connections and republishes them as Rx streams.
 * connectToBTProfile binds the A2DP profile proxy, blocking until the platform callback stores it,
 * and then registers a broadcast receiver that runs on a dedicated handler thread. Adapter changes
 * go to bluetoothStateRelay and A2DP changes go to connectivitySubject. Turning the adapter on
 * rebinds the proxy in the background, and turning it off drops the proxy. pairedDevices reads
 * from whichever proxy is currently held.
 */
package com.garnelix.ue.centurion.spp

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.HandlerThread

import androidx.core.content.ContextCompat

import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.centurion.connection.ConnectionState
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.utils.TAG
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers

import io.reactivex.Completable
import io.reactivex.Observable

import java.util.concurrent.Semaphore
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import timber.log.Timber

/**
 * A null adapter is allowed: state then reads Off, no proxy is ever bound, and pairedDevices stays
 * empty.
 */
class BTManager constructor(
    val context: Context,
    val bluetoothAdapter: BluetoothAdapter?
) {
    companion object {
        const val TAG = "BTManager"
    }

    /**
     * Set by the A2DP service listener and cleared when the adapter turns off. Null means no
     * proxy, and it is also the condition that lets connectToBTProfile bind.
     */
    private var bluetoothProfile: BluetoothProfile? = null
    /**
     * Started on first access, which happens when registerReceiver passes sppEventHandler along,
     * so broadcasts arrive on this thread rather than the main one.
     */
    private val sppHandlerThread: HandlerThread by lazy {
        HandlerThread("SPP event handler").apply {
            start()
        }
    }

    private val sppEventHandler: Handler by lazy {
        Handler(sppHandlerThread.looper)
    }

    /**
     * PublishRelay keeps no last value, so a subscriber only sees events emitted after it
     * subscribes, including the synthesized initial state.
     */
    private val bluetoothStateRelay: PublishRelay<BluetoothStateEvent> = PublishRelay.create()
    private val connectivitySubject: PublishRelay<A2DPDeviceStateChangedEvent> =
        PublishRelay.create()

    /**
     * Fair lock, so concurrent connectToBTProfile callers queue in order and only one that finds a
     * null proxy performs the bind and receiver registration.
     */
    private val protectionLock: Lock = ReentrantLock(true)

    val state: BluetoothState
        get() =
            bluetoothAdapter?.run {
                BluetoothState.fromCode(this.state)
            } ?: BluetoothState.Off

    val observeBluetoothState: Observable<BluetoothStateEvent>
        get() = bluetoothStateRelay

    val observeDeviceConnectivity: Observable<A2DPDeviceStateChangedEvent>
        get() = connectivitySubject

    /**
     * Devices the A2DP proxy reports in the connected state, copied into a set. The set is empty
     * while no proxy is bound.
     */
    val pairedDevices: Set<BluetoothDevice>
        get() = bluetoothProfile
            ?.getDevicesMatchingConnectionStates(intArrayOf(BluetoothProfile.STATE_CONNECTED))
            ?.toSet()
            ?: kotlin.run { emptySet() }


    /**
     * Deferred: nothing runs until it is subscribed, and the work runs on the subscribing thread,
     * which blocks until the proxy callback arrives.
     */
    fun connectToBTProfile(): Completable {
        return Completable.fromCallable {
            protectionLock.withLock {
                if (bluetoothProfile == null) {
                    connectToBluetoothProfile()
                    registerReceiver()
                }
            }
        }
    }

    /**
     * Called from the receiver thread so that thread is not blocked. Errors are dropped and the
     * subscription is not kept.
     */
    private fun connectToBluetoothProfileAsync() {
        Completable.fromCallable {
            connectToBluetoothProfile()
        }.applyBackgroundTaskSchedulers().onErrorComplete().subscribe()
    }

    @Synchronized
    private fun connectToBluetoothProfile() {
        Timber.d("Connect to BT profile")
        val barrier = Semaphore(0)
        val requested = bluetoothAdapter?.run {
            val listener = object : BluetoothProfile.ServiceListener {
                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                    Timber.tag(this@BTManager.TAG).d("A2DP Service Connected")
                    bluetoothProfile = proxy
                    barrier.release()
                }

                // Also releases the semaphore, so a disconnect that arrives first still unblocks
                // the waiting caller.
                override fun onServiceDisconnected(profile: Int) {
                    Timber.tag(this@BTManager.TAG).d("A2DP Service Disconnected")
                    barrier.release()
                }

            }
            this.getProfileProxy(context, listener, BluetoothProfile.A2DP)
        } ?: false
        // Block until the profile proxy reports back
        if (requested) barrier.acquire()
    }

    private fun disconnectFromBluetoothProfile() {
        bluetoothProfile = null
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)

        // Emitted before the receiver is registered, so subscribers can get the current state even
        // if no broadcast ever arrives.
        setInitialState()

        // The handler argument makes onReceive run on the SPP handler thread. The receiver is
        // exported so system Bluetooth broadcasts can reach it.
        ContextCompat.registerReceiver(
            context,
            broadcastReceiver,
            filter,
            null,
            sppEventHandler,
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    private fun setInitialState() {
        val state = bluetoothAdapter?.run {
            BluetoothState.fromCode(this.state)
        } ?: BluetoothState.Off
        // Synthesize a previous state that leads to the current one
        val previousState: BluetoothState = when (state) {
            BluetoothState.Off -> BluetoothState.TurningOff
            BluetoothState.TurningOn -> BluetoothState.Off
            BluetoothState.TurningOff -> BluetoothState.On
            BluetoothState.On -> BluetoothState.TurningOn
        }

        bluetoothStateRelay.accept(BluetoothStateEvent(state, previousState))
    }

    private fun unregisterReceiver() {
        context.unregisterReceiver(broadcastReceiver)
    }

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            Timber.d(
                "Connection event received: ${intent.action}. ConnectivitySubject: ${connectivitySubject == null}, bt adapter: ${bluetoothAdapter == null}, thread name: ${
                    Thread.currentThread().name
                }"
            )

            // Missing extras fall back to the Off code, so a malformed intent reads as Off with
            // previous state Off.
            if (BluetoothAdapter.ACTION_STATE_CHANGED == intent.action) {
                val state = BluetoothState.fromCode(
                    intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothState.Off.code
                    )
                )

                val previousState = BluetoothState.fromCode(
                    intent.getIntExtra(
                        BluetoothAdapter.EXTRA_PREVIOUS_STATE,
                        BluetoothState.Off.code
                    )
                )

                Timber.tag(this@BTManager.TAG).d("Bluetooth state changed. State: $state. Previous state:$previousState")
                bluetoothStateRelay.accept(BluetoothStateEvent(state, previousState))

                // The relay gets every change, but only On and Off act on the proxy, and only when
                // isEnabled agrees with the broadcast state.
                when (state) {
                    BluetoothState.On -> if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
                        Timber.tag(this@BTManager.TAG).w("Adapter is not ON on BT on event! WTF!")
                    } else {
                        connectToBluetoothProfileAsync()
                    }
                    BluetoothState.Off -> if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
                        // Clearing the proxy empties pairedDevices and lets a later
                        // connectToBTProfile call bind again.
                        disconnectFromBluetoothProfile()
                    } else {
                        Timber.tag(this@BTManager.TAG).w("Adapter is not OFF on BT off event! WTF!")
                    }
                    else -> return
                }
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED == intent.action) {
                Timber.tag(this@BTManager.TAG).d("BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED received")
                // Intents without a device are logged and dropped, so subscribers never see an
                // event without a device.
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                if (device == null) {
                    Timber.tag(this@BTManager.TAG).w("Weird state change event without device instance")
                    return
                }

                val address = MAC(device.address)

                // Missing extras default to the UNKNOWN code for both the current and the previous
                // state.
                val state = ConnectionState.fromCode(
                    intent.getIntExtra(
                        BluetoothProfile.EXTRA_STATE,
                        ConnectionState.UNKNOWN.code
                    )
                )

                val prevState = ConnectionState.fromCode(
                    intent.getIntExtra(
                        BluetoothProfile.EXTRA_PREVIOUS_STATE,
                        ConnectionState.UNKNOWN.code
                    )
                )

                Timber.tag(this@BTManager.TAG).d(
                    "Bluetooth A2DP state changed. Address: $address. State: $state. Previous State:$prevState"
                )

                connectivitySubject.accept(A2DPDeviceStateChangedEvent(state, prevState, device))
            }
        }
    }
}
