/*
 * Registers Koin singletons, each created lazily on first request from the Android context, with
 * every get() resolving a constructor argument by its type among the module's bindings.
 */
package com.garnelix.ue.centurion.di

import android.bluetooth.BluetoothManager
import android.content.Context
import com.garnelix.ue.centurion.ConnectionFactory
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.ble.BLERxClient
import com.garnelix.ue.centurion.spp.BTManager
import com.garnelix.ue.centurion.spp.SPPDiscoverer
import com.polidea.rxandroidble2.RxBleClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The SDK's own Koin module: the Bluetooth services, the discoverers and the DeviceManager. The
 * IDeviceFactory is added to it by CenturionConfig.init.
 */
val centurionModule = module {
    // BLERxClient.init has to run before its client property is read, so both happen inside this
    // one factory.
    single<RxBleClient> { BLERxClient.init(androidContext()); BLERxClient.client }
    single { androidContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager }
    // The adapter is taken from the BluetoothManager singleton registered just above.
    single { BTManager(androidContext(), get<BluetoothManager>().adapter) }
    single { BLEDiscoverer(get()) }
    single { SPPDiscoverer(get()) }
    single { ConnectionFactory(get(), get()) }
    single { DeviceManager(get(), get()) }
}
