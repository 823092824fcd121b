/*
 * Builds a Koin module that bridges this app's container to a separate Koin application created by
 * the Centurion library. A device factory given a fixed set of device types is passed into
 * CenturionConfig, and its init result is kept as a named singleton. The Bluetooth and
 * device-manager bindings are then resolved from that inner application's root scope.
 */
package com.garnelix.ue.howhigh.di

import android.bluetooth.BluetoothManager
import android.content.Context
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.CenturionConfig
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.IDeviceFactory
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.spp.BTManager
import com.garnelix.ue.centurion.spp.SPPDiscoverer
import com.garnelix.ue.howhigh.HHDeviceFactory
import com.polidea.rxandroidble2.RxBleClient
import org.koin.core.KoinApplication
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * The named singleton and the centurionComponent lookup both use this qualifier, so the two must
 * stay in step.
 */
private const val centurionComponentName = "centurionComponent"

val centurionClient = module {

    single<IDeviceFactory> { provideDeviceFactory(get()) }

    // Uses a Context and the IDeviceFactory bound above. Koin singles are lazy by default, so this
    // is built on first request.
    single(named(centurionComponentName)) { provideCenturionComponent(get(), get()) }

    // Bluetooth services are taken from the separate Centurion Koin application
    single<RxBleClient> { centurionComponent.koin.rootScope.get() }
    single<BluetoothManager> { centurionComponent.koin.rootScope.get() }

    single<BTManager> { centurionComponent.koin.rootScope.get() }
    single<BLEDiscoverer> { centurionComponent.koin.rootScope.get() }
    single<SPPDiscoverer> { centurionComponent.koin.rootScope.get() }

    single<DeviceManager> { centurionComponent.koin.rootScope.get() }
}

private fun provideDeviceFactory(chronicler: DeviceChronicler): IDeviceFactory =
    HHDeviceFactory(
        setOf(
            DeviceType.Kora,
            DeviceType.Maximus,
            DeviceType.Titus,
            DeviceType.Humboldt,
            DeviceType.Mendocino,
            DeviceType.MotorCity,
            DeviceType.MotorCityPlus,
            DeviceType.MendocinoCR,
            DeviceType.MendocinoPlus,
            DeviceType.HumboldtPlus,
            DeviceType.Puccini,
            DeviceType.Chopin
        ),
        chronicler
    )

private fun provideCenturionComponent(context: Context, deviceFactory: IDeviceFactory): KoinApplication =
    CenturionConfig.Builder()
        .deviceFactory(deviceFactory)
        .setEnableLog(true)
        .build()
        .init(context)

/**
 * Any binding above that reads this property first creates the inner application if it does not
 * exist yet.
 */
private val Scope.centurionComponent: KoinApplication
    get() = get(named(centurionComponentName))
