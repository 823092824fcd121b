/*
 * Registers Koin singletons for the device info provider, image loader and storage; the three
 * constructor-time strings go to the provider, and Koin supplies every other dependency.
 */
package com.garnelix.ue.boom.core.assetmanager.di

import com.garnelix.ue.boom.core.assetmanager.DeviceImageLoader
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoStorage
import org.koin.dsl.module

fun setupAssetManagerModule(appName: String, appVersion: String, release: String) = module {
    single { DeviceInfoProvider(appName, appVersion, release, get(), get()) }
    single { DeviceImageLoader(get()) }
    single { DeviceInfoStorage(get(), get(), get()) }
}
